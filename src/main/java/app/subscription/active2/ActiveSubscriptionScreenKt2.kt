/*
 * Chooses one of four layouts for the active-subscription screen from the window category and
 * passes every input and callback to it unchanged. The screen keeps no state of its own. The
 * caller supplies the product list, the current subscription, the selection and the button flags,
 * and each click goes back out through a callback. Two smaller composables serve the layouts: a
 * cancel button whose content comes from ActiveSubscriptionComposables, and a product title
 * followed by an optional localized active marker.
 */
package app.subscription.active2

import androidx.annotation.ColorRes
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import app.billing.Option
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyle
import app.compose.text.composeText
import app.subscription.buy.getProductTitle
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.ui.config.SubscriptionProduct
import billing3.SubscriptionState
import billing3.SubscriptionListItem
import app.resources3.StringResourceIds

/**
 * Each branch passes the same fourteen arguments by position, with features placed ahead of
 * windowSize, so their order must match each layout's parameter list. Adding a parameter here
 * means adding it to all four calls.
 */
@Composable
internal fun ActiveSubscriptionScreen(
    modifier: Modifier = Modifier,
    windowSize: WindowSize,
    features: List<Feature>,
    products: List<SubscriptionListItem>,
    subscribed: SubscriptionState.Subscribed?,
    selectedProduct: SubscriptionProduct?,
    onSubscriptionItemClicked: (SubscriptionListItem) -> Unit,
    showCancelButton: Boolean,
    showUpgradeButton: Boolean,
    showSkipButton: Boolean,
    onSkipClicked: () -> Unit,
    onBackPress: () -> Unit,
    onCancelClicked: () -> Unit,
    onUpgradeClicked: () -> Unit
) {
    // Each window category has its own layout of the same content
    when(windowSize.category) {
        WindowCategory.MOBILE_PORTRAIT -> {
            ActiveSubscriptionMobilePortrait(
                modifier,
                features,
                windowSize,
                products,
                subscribed,
                selectedProduct,
                onSubscriptionItemClicked,
                showCancelButton,
                showUpgradeButton,
                showSkipButton,
                onSkipClicked,
                onBackPress,
                onCancelClicked,
                onUpgradeClicked
            )
        }

        WindowCategory.MOBILE_LANDSCAPE -> {
            ActiveSubscriptionMobileLandscape(
                modifier,
                features,
                windowSize,
                products,
                subscribed,
                selectedProduct,
                onSubscriptionItemClicked,
                showCancelButton,
                showUpgradeButton,
                showSkipButton,
                onSkipClicked,
                onBackPress,
                onCancelClicked,
                onUpgradeClicked
            )
        }


        WindowCategory.TABLET_PORTRAIT -> {
            ActiveSubscriptionTabletPortrait(
                modifier,
                features,
                windowSize,
                products,
                subscribed,
                selectedProduct,
                onSubscriptionItemClicked,
                showCancelButton,
                showUpgradeButton,
                showSkipButton,
                onSkipClicked,
                onBackPress,
                onCancelClicked,
                onUpgradeClicked
            )
        }

        WindowCategory.TABLET_LANDSCAPE -> {
            ActiveSubscriptionTabletLandscape(
                modifier,
                features,
                windowSize,
                products,
                subscribed,
                selectedProduct,
                onSubscriptionItemClicked,
                showCancelButton,
                showUpgradeButton,
                showSkipButton,
                onSkipClicked,
                onBackPress,
                onCancelClicked,
                onUpgradeClicked
            )
        }
    }
}

@Composable
internal fun CancelSubscriptionButton(
    modifier: Modifier = Modifier,
    onCancelClicked: () -> Unit
) {
    // The with block brings ActiveSubscriptionComposables into scope so that cancelButtonContent
    // resolves as its member. The click is forwarded directly to the caller's onCancelClicked.
    with(ActiveSubscriptionComposables) {
        Button(
            onClick = onCancelClicked,
            modifier = modifier,
            content = cancelButtonContent
        )
    }
}

/**
 * Emits the title and the marker as two sibling elements, so the caller's parent layout decides
 * whether they sit side by side or stacked. The color parameter is a resource id that both texts
 * use, while style and fontSize (8 sp by default) apply only to the marker. TextStyle here is the
 * project's TextTypeface alias, and the style parameter is Compose's TextStyle, written out in
 * full to tell the two apart.
 */
@Composable
internal fun TitleWithActiveText(
    modifier: Modifier = Modifier,
    showActive: Boolean,
    type: Option,
    minLines: Int = 1,
    resize: Boolean = false,
    textStyle: TextStyle? = TextStyle.BODY_1,
    style: androidx.compose.ui.text.TextStyle = MaterialTheme.typography.bodyLarge,
    fontSize: TextUnit = 8.sp,
    @ColorRes color: Int
) {
    // A null textStyle falls back to BODY_1, the same value as the default. The modifier is
    // applied only to the title, not to the marker.
    composeText(
        textModel = TextModel(
            text = getProductTitle(type),
            typeface = textStyle ?: TextStyle.BODY_1,
            style = FontWeightType.SEMI_BOLD,
            color = color,
            minLines = minLines,
            resize = resize
        ),
        modifier = modifier
    )

    // Localized "active" marker shown in parentheses after the title
    if (showActive) {
        // When showActive is true, the marker shows the localized active string inside
        // parentheses, and its color id is resolved through colorResource.
        Text(
            text = "(${stringResource(StringResourceIds.active)})",
            color = colorResource(color),
            fontSize = fontSize,
            fontWeight = FontWeight.SemiBold,
            style = style
        )
    }
}
