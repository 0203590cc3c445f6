/*
 * Shows a modal bottom sheet that asks the user to confirm a purchase, with an icon, a title, a
 * description and a buy button labelled with the price. The sheet can close in two ways that share
 * one sheet state and one coroutine scope. A swipe down or a tap outside runs the hide animation
 * and then calls onCancel. The button calls onResult(true) and then hides the sheet. The back key
 * does not close it.
 */
package app.activation.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.SecureFlagPolicy
import com.zalrozo.common.ui.dialog.compose.isEnglishLocale
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import app.tutorial2.PrimaryButton
import kotlinx.coroutines.launch
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.ui.theme2.ThemeDimens
import app.ui.components3.WindowSize
import app.ui.components3.isMobileLandscape
import app.ui.components3.largeSpacer
import app.ui.components3.mediumSpacer as mediumWindowSpacer
import app.ui.components3.extraSmallSpacer
import app.ui.components3.mediumSpacer
import app.resources7.DrawableResources

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PurchaseDataDialog(
    windowSize: WindowSize,
    subTitle: String,
    purchasedData: String,
    price: String,
    onCancel: () -> Unit,
    onResult: (Boolean) -> Unit,
) {
    // skipPartiallyExpanded = true opens the sheet fully expanded, so hide() moves it straight to
    // hidden with no half-open step.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    // shouldDismissOnBackPress = false means the back key never reaches onDismissRequest.
    // SecureFlagPolicy.Inherit takes the secure flag from the parent window.
    ModalBottomSheet(
        onDismissRequest = {
            scope.launch {
                // invokeOnCompletion runs after the launched job ends, including when it is
                // cancelled. So onCancel fires only once the hide animation has finished or been
                // cut short, never while the sheet is still sliding away.
                sheetState.hide()
            }.invokeOnCompletion {
                onCancel()
            }
        },
        sheetState = sheetState,
        containerColor = colorResource(id = ColorValueResources.white),
        properties = ModalBottomSheetProperties(
            securePolicy = SecureFlagPolicy.Inherit, shouldDismissOnBackPress = false
        )
    ) {
        // verticalScroll lets the column scroll when the sheet is shorter than its content, as it
        // can be in a short landscape window.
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
                        start = ThemeDimens.getDimens().contentPadding(),
                        top = ThemeDimens.getDimens().topPadding(),
                        end = ThemeDimens.getDimens().contentPadding(),
                        bottom = ThemeDimens.getDimens().contentPadding()
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The icon and the spacer under it are left out in mobile landscape. Every other
                // window category shows both.
                if (!windowSize.category.isMobileLandscape()) {
                    Image(
                        painter = painterResource(id = DrawableResources.ic_share_remotely_purchase),
                        contentDescription = null,
                        modifier = Modifier.size(ThemeDimens.getDimens().iconSize())
                    )
                    extraSmallSpacer()
                }
                // Renders the title from a string resource, in black, semi-bold body text.
                composeText(
                    TextModel(
                        text = stringResource(id = StringResourceIds.lb_share_remotely),
                        typeface = TextStyle.BODY_1,
                        style = FontWeightType.SEMI_BOLD,
                        color = ColorValueResources.black
                    )
                )
                mediumSpacer()
                // Text resizing is turned on only when isEnglishLocale() returns true. Other
                // locales keep the fixed size.
                composeText(
                    TextModel(
                        text = stringResource(id = StringResourceIds.share_inapp_purchase_description),
                        typeface = TextStyle.BODY_2,
                        style = FontWeightType.REGULAR,
                        color = ColorValueResources.color_gray,
                        resize = isEnglishLocale()
                    ),
                    textAlign = TextAlign.Center
                )
                largeSpacer()
                // The button label is the buy_now string formatted with price as its argument.
                // widthIn sets only a minimum width, so a long price label can make the button
                // wider.
                PrimaryButton(
                    modifier = Modifier.widthIn(min = ThemeDimens.getDimens().buttonMinWidth())
                        .align(Alignment.CenterHorizontally),
                    text = stringResource(id = StringResourceIds.buy_now, price),
                    onClick = {
                        scope.launch {
                            // onResult(true) is called before hide() starts, so the caller gets
                            // the result while the sheet is still on screen.
                            onResult(true)
                            sheetState.hide()
                        }
                    },
                )
                // mediumWindowSpacer is mediumSpacer imported under a second name, here adding
                // space below the button.
                mediumWindowSpacer()
            }
        }
    }
}
