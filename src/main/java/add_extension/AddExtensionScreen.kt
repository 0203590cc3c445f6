/*
 * Renders a modal bottom sheet where the user types an extension name and saves it. The screen
 * keeps no state of its own: it draws everything from AddExtensionUiState and reports edits,
 * clearing, saving and dismissal through its callbacks. The caller must feed updated state back in
 * before the field, its error styling or the Save button can change. The layout follows
 * windowSize: the header icon is left out in mobile landscape, and icon size, heading style and
 * field width change with compact width. Dismissing the sheet first runs its hide animation, and
 * only then calls dismiss.
 */
package add_extension

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import app.compose.text.composeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType
import app.ui.image.rememberResourcePainter as rememberImagePainter
import app.image.transform.ImageLoader
import app.input.toInputState
import app.ui.iconbutton.Button
import app.ui.theme2.ThemeDimens
import app.ui.components3.Border
import app.ui.components3.WindowSize
import app.ui.components3.WindowSizeUtils
import app.ui.components3.extraSmallSpacer
import app.ui.components3.smallSpacer
import com.zalrozo.common.ui.dialog.compose.isDefaultVariant
import ui.compose.input.ComposeOutlinedTextField
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddExtensionScreen(
    uiState: AddExtensionUiState,
    windowSize: WindowSize,
    dismiss: () -> Unit,
    saveClicked: () -> Unit,
    onNameChanged: (String) -> Unit
) {
    val context = LocalContext.current
    val callback = LocalSoftwareKeyboardController.current
    LaunchedEffect(true) {}
    // Skipping the partially expanded state makes the sheet open straight to full height, and
    // hiding it goes directly to hidden.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    val sheetBackGround = colorResource(ColorValueResources.white)

    ModalBottomSheet(
        onDismissRequest = { hideSheetThenDismiss(scope, sheetState, dismiss) },
        sheetState = sheetState,
        containerColor = sheetBackGround
    ) {
        val dimens = ThemeDimens.getDimens()

        Box(
            modifier = Modifier
                .padding(
                    start = dimens.contentPadding,
                    top = dimens.topPadding,
                    end = dimens.contentPadding,
                    bottom = dimens.contentPadding
                )
                .wrapContentHeight()
                .align(Alignment.CenterHorizontally)
        ) {

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The icon and its spacer are drawn only outside mobile landscape.
                if (!WindowSizeUtils.isMobileLandscape(windowSize)) {

                    val iconSize = if (WindowSizeUtils.isCompactWidth(windowSize.width)) {
                        dimens.compactIconSize
                    } else {
                        dimens.regularIconSize
                    }

                    Image(
                        painter = rememberImagePainter(DrawableIds.ic_add_circle),
                        contentDescription = null,
                        modifier = Modifier.size(iconSize)
                    )
                    extraSmallSpacer()
                }

                // The heading uses the same compact-width check as the icon and the field: H5 when
                // compact, BODY_1 otherwise.
                val textStyleType = if (WindowSizeUtils.isCompactWidth(windowSize.width)) {
                    TextStyleType.H5
                } else {
                    TextStyleType.BODY_1
                }

                composeText(
                    textModel = TextModel(
                        text = StringResourceIds.add_file_type,
                        style = textStyleType,
                        typeface = FontWeightType.MEDIUM
                    )
                )

                extraSmallSpacer()

                // The placeholder depends only on isDefaultVariant, not on the current error.
                val errorPlaceholder = if (isDefaultVariant()) {
                    StringResourceIds.enter_extension_placeholder
                } else {
                    StringResourceIds.enter_extension_placeholder_other
                }
                // EMPTY does not count as an error here, so an empty field is not drawn in the
                // error style even though Save stays disabled for it.
                val isError = uiState.error == NameError.INVALID || uiState.error == NameError.DUPLICATE

                // Only DUPLICATE gets the red border; INVALID shows the error styling with the
                // normal mercury border.
                val borderColor = if (uiState.error == NameError.DUPLICATE) {
                    ColorValueResources.red_opt_20
                } else {
                    ColorValueResources.color_mercury
                }
                val inputState = uiState.name.toInputState(
                    placeholder = errorPlaceholder,
                    isError = isError,
                    border = Border(
                        shape = RoundedCornerShape(dimensionResource(DimenIds.dp_10)),
                        color = borderColor
                    ),
                    style = TextStyleType.CAPTION,
                    typeface = FontWeightType.REGULAR,
                )

                // When compact, the field takes 60% of the available width; otherwise it takes
                // 90%.
                ComposeOutlinedTextField(
                    inputState = inputState,
                    modifier = Modifier.fillMaxWidth(
                        if (WindowSizeUtils.isCompactWidth(windowSize.width)) 0.6f else 0.9f
                    ),
                    onValueChange = {
                        onNameChanged(it)
                    },
                    supportingText = uiState.errorMessage,
                    trailingIcon = {
                        if (uiState.name.isNotEmpty()) {
                            // The clear button shows only while the name is non-empty. Tapping it
                            // sends an empty string through onNameChanged, and the caller decides
                            // which error follows.
                            Box(
                                modifier = Modifier
                                    .padding(ThemeDimens.getDimens().iconPadding)
                                    .clickable {
                                        onNameChanged("")
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                ImageLoader.loadIcon(
                                    res = DrawableIds.ic_cross_simple,
                                    modifier = Modifier
                                        .clip(RoundedCornerShape(ThemeDimens.getDimens().iconCornerRadius))
                                        .size(ThemeDimens.getDimens().smallIconSize),
                                    tint = ColorFilter.tint(colorResource(ColorValueResources.storm_grey))
                                )
                            }
                        }
                    }
                )

                smallSpacer()

                // Save is enabled only while error is null, so with the default EMPTY error it
                // starts disabled. On click, saveClicked runs before the keyboard is hidden; if
                // there is no keyboard controller, only the save runs.
                Button(
                    modifier = Modifier.widthIn(min = dimens.buttonMinWidth),
                    text = stringResource(StringResourceIds.btn_save),
                    onClick = {
                        saveClicked()
                        callback?.hide()
                    },
                    enabled = uiState.error == null,
                )
            }
        }
    }
}

/**
 * Launches sheetState.hide in scope and calls callback when that job completes. invokeOnCompletion
 * also fires if the job is cancelled or fails, so callback still runs in those cases.
 */
@OptIn(ExperimentalMaterial3Api::class)
private fun hideSheetThenDismiss(
    scope: CoroutineScope,
    sheetState: SheetState,
    callback: () -> Unit
) {
    scope.launch {
        sheetState.hide()
    }.invokeOnCompletion {
        callback()
    }
}
