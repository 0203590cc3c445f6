/*
 * Shows a bottom sheet built around a six-digit activation code, and its content depends on
 * ActivationState. SENDER shows the code read-only with a copy button. SUCCESS shows only text and
 * a button. Every other state shows an editable OTP field, with a red border in the error states.
 * The code lives in pinText, which starts from the code argument; both the pin view's text watcher
 * and the OTP field write back into it. The action button passes pinText and the current state to
 * onResult, while dismissing the sheet hides it first and then calls onCancel.
 */
package app.activation.dialog

import android.text.InputType
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.zalrozo.beam.share.presentation.components.model.ActivationCodeDialogResult
import com.zalrozo.common.ui.dialog.compose.isDarkTheme
import com.chaos.view.PinView
import kotlinx.coroutines.launch
import app.components.data.ActionButton
import app.common.util.copyToClipboard as copyCode
import app.otp.OtpTextField
import app.res.ColorResources
import app.resources7.DrawableResources
import app.compose.text.FontWeightType
import app.compose.text.ComposeText as StyledText
import app.compose.text.TextModel
import app.typography.TextStyleType
import app.ui.colors.CopiedBackgroundColor
import app.ui.colors.CopyBackgroundColor
import app.ui.colors.PinBorderColor
import app.ui.components3.mediumSpacer as ColumnSpacer
import app.ui.components3.largeSpacer as ColumnSpacerLarge
import app.ui.components3.smallSpacer as ColumnSpacerSmall
import app.ui.components3.WindowSize
import app.ui.components3.WindowSizeUtils
import app.image.transform.AppImage
import app.ui.components3.smallSpacer
import app.ui.theme2.ThemeDimens
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.StringResourceIds

/**
 * Chooses the gray message under the header. The when has no else branch, so each state must be
 * listed here explicitly.
 */
private fun getStatusMessageResId(state: ActivationState): Int {
    return when (state) {
        ActivationState.SENDER ->
            StringResourceIds.copy_and_insert_activation_description

        ActivationState.SUCCESS ->
            StringResourceIds.connection_successfully_established

        ActivationState.IDLE ->
            StringResourceIds.insert_activation_code_description

        ActivationState.EXPIRED ->
            StringResourceIds.connection_error_code_expired

        ActivationState.ALREADY_USED ->
            StringResourceIds.code_already_used

        ActivationState.FAILED ->
            StringResourceIds.connection_error_check_connection
    }
}

/**
 * Only SENDER and SUCCESS have their own header; IDLE, EXPIRED, ALREADY_USED and FAILED all reach
 * the else branch and share one header.
 */
private fun getHeaderResId(state: ActivationState): Int {
    return when (state) {
        ActivationState.SENDER ->
            StringResourceIds.lb_share_remotely

        ActivationState.SUCCESS ->
            StringResourceIds.lb_verification_successful

        else ->
            StringResourceIds.receive_remotely
    }
}

/**
 * The code argument is only an initial value: pinText is seeded from it once, so passing a
 * different code on a later recomposition does not replace what is shown or typed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ActivationCodeDialog(
    windowSize: WindowSize,
    code: String = "",
    state: ActivationState = ActivationState.IDLE,
    onResult: (ActivationCodeDialogResult) -> Unit,
    onCancel: () -> Unit
) {
    val context = LocalContext.current
    // Saved across configuration changes, so typed digits survive rotation; with no remember keys,
    // a new code argument is ignored.
    var pinText by rememberSaveable { mutableStateOf(code) }
    // Kept with plain remember, so the copied look is lost on recreation; nothing here sets it
    // back to false while the sheet stays shown.
    var isCopied by remember { mutableStateOf(false) }
    // Skipping the partially expanded state makes the sheet open and hide in one step.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    val sheetColor = colorResource(ColorValueResources.white)

    // The hide animation runs in the composition scope, and onCancel is called only when that job
    // completes, so the caller tears down after the sheet has slid away.
    ModalBottomSheet(
        onDismissRequest = { scope.launch { sheetState.hide() }
            .invokeOnCompletion {
                onCancel()
            } },
        sheetState = sheetState,
        containerColor = sheetColor
    ) {
        // Scrolling lets the content fit when it is taller than the sheet, for example in
        // landscape.
        Box(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = ThemeDimens.dimens.spacingXLarge,
                        top = ThemeDimens.dimens.spacingMedium,
                        end = ThemeDimens.dimens.spacingXLarge,
                        bottom = ThemeDimens.dimens.spacingLarge
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The status icon is dropped in mobile landscape, where vertical space is short.
                if (!WindowSizeUtils.isMobileLandscape(windowSize.category)) {
                    AppImage(
                        model = when (state) {
                            ActivationState.SUCCESS -> DrawableResources.ic_lock_success
                            ActivationState.EXPIRED,
                            ActivationState.ALREADY_USED,
                            ActivationState.FAILED -> DrawableResources.ic_circle_cross

                            else -> DrawableResources.ic_circle_lock
                        },
                        modifier = Modifier.size(ThemeDimens.dimens.iconSizeLarge)
                    )
                    smallSpacer()
                }
                // The header and message both follow the state, so the parent changes the text by
                // passing a new state, not by recreating the sheet.
                StyledText(
                    TextModel(
                        stringResource(getHeaderResId(state)),
                        TextStyleType.BODY_1,
                        FontWeightType.MEDIUM
                    )
                )
                ColumnSpacerSmall()
                StyledText(
                    TextModel(
                        stringResource(getStatusMessageResId(state)),
                        TextStyleType.BODY_1,
                        FontWeightType.REGULAR,
                        color = ColorValueResources.color_gray,
                    ),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    textAlign = TextAlign.Center
                )
                ColumnSpacer()
                // The sender's code sits in one bordered row, with the pin cells on the left and
                // the copy button closing the row's rounded right end.
                if (state == ActivationState.SENDER) {
                    Row(
                        modifier = Modifier
                            .border(
                                1.dp,
                                PinBorderColor,
                                RoundedCornerShape(dimensionResource(DimenIds.dp_12))
                            )
                            .align(Alignment.CenterHorizontally),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Disabled so the sender cannot edit the code; onCodeChange still receives
                        // the text that the view's update step writes in.
                        ActivationPinViewComponent(
                            enabled = false,
                            code = pinText,
                            itemBackgroundRes = DrawableResources.beam_pin_bg_drawable,
                            onCodeChange = { pinText = it }
                        )

                        // Copy button
                        Box(
                            modifier = Modifier
                                .size(ThemeDimens.dimens.pinItemWidth, ThemeDimens.dimens.pinItemHeight)
                                .clip(
                                    RoundedCornerShape(
                                        topEnd = dimensionResource(DimenIds.dp_12),
                                        bottomEnd = dimensionResource(DimenIds.dp_12)
                                    )
                                )
                                .background(if (isCopied) CopiedBackgroundColor else CopyBackgroundColor)
                                .clickable {
                                    // The flag is set before copying, so the background and icon
                                    // switch to the copied look on the next recomposition.
                                    isCopied = true
                                    copyCode(context, pinText)
                                }
                                .padding(
                                    horizontal = ThemeDimens.dimens.spacingMedium,
                                    vertical = ThemeDimens.dimens.spacingSmall
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            AppImage(
                                model = if (isCopied) DrawableResources.ic_check else DrawableResources.ic_copy,
                                modifier = Modifier.fillMaxSize()
                            )
                        }
                    }
                }
                // IDLE and the three error states share this editable field, so after an error the
                // user corrects the same digits in place and verifies again.
                if (state != ActivationState.SENDER && state != ActivationState.SUCCESS) {
                    OtpTextField(
                        otpText = pinText,
                        borderColor = colorResource(
                            id = if (state == ActivationState.FAILED || state == ActivationState.EXPIRED || state == ActivationState.ALREADY_USED
                            )
                                ColorValueResources.red_a80
                            else
                                ColorValueResources.color_gray_opaque_92
                        ),
                        onOtpTextChange = { s -> pinText = s }
                    )
                }
                ColumnSpacerLarge()
                // SUCCESS and SENDER both lead to the start-transfer button; every other state
                // gets the verify button.
                when (state) {
                    ActivationState.SUCCESS, ActivationState.SENDER -> {
                        ActionButton(
                            modifier = Modifier
                                .widthIn(min = ThemeDimens.dimens.buttonMinWidth)
                                .align(Alignment.CenterHorizontally),
                            extendedWindowCategory = windowSize.extendedCategory,
                            text = stringResource(StringResourceIds.start_transfer),
                            enabled = true,
                            onClick = {
                                scope.launch {
                                    // The result is delivered before the hide animation starts,
                                    // inside the same coroutine.
                                    onResult(ActivationCodeDialogResult(pinText, state))
                                    sheetState.hide()
                                }
                            },
                        )
                    }

                    else -> {
                        // Enabled only at exactly six characters, e.g. "12345" keeps it disabled.
                        // The sheet is not hidden here, so the parent can answer with a new state
                        // such as FAILED and the same sheet shows the error.
                        ActionButton(
                            modifier = Modifier
                                .widthIn(min = ThemeDimens.dimens.buttonMinWidth)
                                .align(Alignment.CenterHorizontally),
                            extendedWindowCategory = windowSize.extendedCategory,
                            text = stringResource(StringResourceIds.lb_verify),
                            enabled = pinText.length == 6,
                            onClick = {
                                onResult(ActivationCodeDialogResult(pinText, state))
                            },
                        )
                    }

                }
                ColumnSpacerLarge()
            }
        }
    }
}

/**
 * Hosts a view-based PinView with six numeric cells inside Compose, sized from the theme's pin
 * cell dimensions.
 */
@Composable
fun ActivationPinViewComponent(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    code: String = "",
    itemBackgroundRes: Int,
    cellWidth: Dp = ThemeDimens.dimens.pinItemWidth,
    onCodeChange: (String) -> Unit = {}
) {
    // PinView takes sizes in pixels, so the dp values are converted with the current density;
    // toInt later truncates fractional pixels.
    val itemHeightPx = with(LocalDensity.current) { ThemeDimens.dimens.pinItemHeight.toPx() }
    val itemWidthPx = with(LocalDensity.current) { cellWidth.toPx() }
    val cursorWidthPx = with(LocalDensity.current) { 2.dp.toPx() }

    Column(
        modifier = modifier.wrapContentWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The factory builds and configures the view once. On recompositions the update step only
        // calls setText(code), which fires the watcher and passes the same code back through
        // onCodeChange.
        AndroidView(
            factory = { ctx ->
                PinView(ctx).apply {
                    setLineColor(ContextCompat.getColor(ctx, ColorResources.white_color))

                    // Only enabled cells get the background drawable; disabled cells, as in the
                    // sender row, are framed by that row's border instead.
                    if (enabled) {
                        setItemBackground(ContextCompat.getDrawable(ctx, itemBackgroundRes))
                    }
                    // A line width of zero hides the cell outlines, even though a line color was
                    // set just above.
                    lineWidth = 0
                    cursorColor = ContextCompat.getColor(ctx, ColorResources.pin_border_color)
                    cursorWidth = cursorWidthPx.toInt()
                    itemWidth = itemWidthPx.toInt()
                    itemHeight = itemHeightPx.toInt()
                    // Six cells, matching the six-character check on the verify button.
                    itemCount = 6
                    inputType = InputType.TYPE_CLASS_NUMBER
                    isEnabled = enabled
                    isCursorVisible = false
                    // The initial text is set before the watcher is attached, so it does not
                    // trigger onCodeChange.
                    setText(code)
                    setTextColor(
                        ContextCompat.getColor(
                            ctx,
                            ColorValueResources.dark_grey
                        )
                    )
                    // Each later text change is reported as a String through PinTextWatcher.
                    addTextChangedListener(PinTextWatcher(onCodeChange))
                }
            },
            update = { view ->
                view.setText(code)
            }
        )
    }
}
