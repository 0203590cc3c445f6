/*
 * Builds the portrait phone layout of the active-subscription screen with Jetpack Compose,
 * stacking a header, a features area and a plan-selection section.
 * ActiveSubscriptionMobilePortrait places the header, lets the features area take whatever height
 * is left, and puts BuySubscriptionSection at the bottom. That section picks between a single card
 * for an OptionFour subscription and a row of equal-width cards for every plan, followed by the
 * upgrade and cancel buttons. No state is kept here: each tap is passed up through the callbacks,
 * and the highlight comes from the state the caller passes in.
 */
package app.subscription.active2

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.StringResourceIds
import app.ui.theme2.ThemeDimens
import app.ui.theme2.textUnitResource as spResource
import app.ui.config.SubscriptionProduct
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.ui.components3.SpacerSmall
import app.ui.components3.SpacerMedium
import app.ui.components3.SpacerLarge
import app.billing.Option
import billing3.SubscriptionListItem
import billing3.SubscriptionState
import app.ui.buttons.CloseButton as crossButton
import app.tutorial2.Button as textButton
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType
import app.compose.text.ComposeText
import app.compose.text.composeStringText as ComposeStyledText
import app.compose.text.FontWeightType
import app.subscription.buy.getProductDescription as priceDescription
import components.FeaturesSection

/**
 * Draws one plan card. Its scale, background and text colors follow subscriptionListItem.selected,
 * while the selected parameter is only passed on to TitleWithActiveText.
 */
@Composable
fun ActiveScreenSubscriptionItemMobilePortrait(
    modifier: Modifier = Modifier,
    subscriptionListItem: SubscriptionListItem,
    selected: Boolean,
    onSubscriptionItemClicked: (SubscriptionListItem) -> Unit
) {
    // Moves smoothly between full size and 75% whenever the item's selected flag changes. Scaling
    // is applied at draw time, so the card keeps its layout slot and neighbours in a weighted row
    // do not shift.
    val scale by animateFloatAsState(
        if (subscriptionListItem.selected) 1.0f else 0.75f,
        label = "subscription_item_scale"
    )
    val product = subscriptionListItem.item
    val backgroundColor = if (subscriptionListItem.selected) {
        colorResource(ColorValueResources.blue)
    } else {
        colorResource(ColorValueResources.light_grey_opt_30)
    }
    // Holds a color resource id rather than a color, so it can be reused both as TextModel-style
    // ids and through colorResource below.
    val textColor = if (subscriptionListItem.selected) ColorValueResources.white_color else ColorValueResources.black

    // Modifier order matters here: clip comes before background so the fill gets rounded corners,
    // and clickable comes before padding so the padded area is also tappable.
    Column(
        modifier = modifier
            .scale(scale)
            .clip(RoundedCornerShape(ThemeDimens.dimens.paddingMedium))
            .background(backgroundColor)
            .clickable { onSubscriptionItemClicked(subscriptionListItem) }
            .padding(ThemeDimens.dimens.paddingMedium)
    ) {
        TitleWithActiveText(Modifier, selected, product.type, 1, true, color = textColor)

        SpacerSmall()

        Row(
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.itemSpacing),
            verticalAlignment = Alignment.Bottom
        ) {
            ComposeStyledText(
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Medium,
                text = product.basePlan.price.formattedPrice,
                color = colorResource(if (subscriptionListItem.selected) textColor else ColorValueResources.blue)
            )

            // The savings label appears only for products that have a discount. The discount value
            // is put into the save format string, and a percent sign is added after it.
            if (product.discount != null) {
                ComposeStyledText(
                    modifier = Modifier.defaultMinSize(minHeight = ThemeDimens.dimens.textMinHeight),
                    style = MaterialTheme.typography.labelSmall,
                    fontWeight = FontWeight.ExtraBold,
                    text = String.format(stringResource(StringResourceIds.save), product.discount) + "%",
                    color = colorResource(if (subscriptionListItem.selected) textColor else ColorValueResources.blue)
                )
            }
        }

        Spacer(
            modifier = Modifier.height(ThemeDimens.dimens.paddingSmall)
        )

        // The description is built from the plan type, the formatted base price and whether a
        // trial plan exists, so a product with a trialPlan gets different wording for the same
        // price.
        Text(
            text = priceDescription(product.type, product.basePlan.price.formattedPrice, product.trialPlan != null),
            color = colorResource(textColor),
            fontSize = 10.sp,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

@Composable
fun ActiveSubscriptionMobilePortrait(
    modifier: Modifier = Modifier,
    features : List<Feature>,
    windowSize: WindowSize,
    products: List<SubscriptionListItem>,
    subscriptionState: SubscriptionState.Subscribed?,
    product: SubscriptionProduct?,
    onSubscriptionItemClicked: (SubscriptionListItem) -> Unit,
    showSkip: Boolean,
    showBackButton: Boolean,
    showCancel: Boolean,
    onSkipClicked: () -> Unit,
    onBackPress: () -> Unit,
    onCancelClicked: () -> Unit,
    onUpgradeClicked: () -> Unit
) {
    // Items are centred horizontally in a single column. The header is at the top, the flexible
    // features box is in the middle and the purchase controls are at the bottom.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TitleSectionMobilePortrait(
            showSkip = showSkip,
            showBack = showBackButton,
            showCancel = showCancel,
            onSkipClicked = onSkipClicked,
            onBackPress = onBackPress,
        )

        SpacerMedium()

        // weight(1f) gives this box all the height left over after the header and the buy section.
        // defaultMinSize keeps it at least one button tall when that space is small.
        BoxWithConstraints(
            modifier = Modifier
                .padding(horizontal = ThemeDimens.dimens.paddingMedium)
                .weight(1f)
                .defaultMinSize(minHeight = ThemeDimens.dimens.buttonHeight)
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally)
        ) {
            // maxHeight comes from BoxWithConstraints, so FeaturesSection gets the actual height
            // it was given and can fit its content to it.
            FeaturesSection(
                Modifier,
                features,
                windowSize,
                maxHeight
            )
        }

        SpacerSmall()

        BuySubscriptionSection(
            modifier = Modifier.padding(horizontal = ThemeDimens.dimens.paddingMedium),
            list = products,
            product = product,
            windowCategory = windowSize.category,
            state = subscriptionState,
            onUpgradeClicked = onUpgradeClicked,
            onSubscriptionItemClicked = onSubscriptionItemClicked,
            onCancelClicked = onCancelClicked
        )
    }
}

/**
 * Shows the plan cards and the action buttons for the current subscription state. state is null
 * when the user has no active subscription.
 */
@Composable
private fun BuySubscriptionSection(
    modifier: Modifier = Modifier,
    list: List<SubscriptionListItem>,
    product: SubscriptionProduct?,
    windowCategory: WindowCategory,
    state: SubscriptionState.Subscribed?,
    onUpgradeClicked: () -> Unit,
    onSubscriptionItemClicked: (SubscriptionListItem) -> Unit,
    onCancelClicked: () -> Unit,
) {
    // With no products, nothing is drawn at all, not even the cancel button.
    if (list.isEmpty()) return

    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // An OptionFour subscription shows only its own plan, with the card always selected. For
        // any other type, or for a null state, every plan is listed.
        if (state?.subscription?.type is Option.OptionFour) {
            // Only the item of the current plan is shown, always selected
            val item = list.firstOrNull { it.item.type is Option.OptionFour }
            // If the list holds no OptionFour product, no card is shown, but the buttons below are
            // still drawn.
            if (item != null) {
                ActiveScreenSubscriptionItemMobilePortrait(
                    modifier = Modifier
                        .defaultMinSize(minWidth = ThemeDimens.dimens.itemMinWidth)
                        .align(Alignment.CenterHorizontally),
                    subscriptionListItem = item,
                    selected = true,
                    onSubscriptionItemClicked = onSubscriptionItemClicked
                )
            }
        } else {
            Row(
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each card gets weight(1f), so the row splits the width evenly. For example,
                // three plans each get a third.
                for (item in list) {
                    ActiveScreenSubscriptionItemMobilePortrait(
                        modifier = Modifier.weight(1f),
                        subscriptionListItem = item,
                        selected = state?.subscription?.type == item.item.type,
                        onSubscriptionItemClicked = onSubscriptionItemClicked
                    )
                }
            }
        }

        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SpacerLarge()

            // The upgrade button is hidden for OptionFour, so that case shows only the cancel
            // button.
            if (state?.subscription?.type !is Option.OptionFour) {
                UpgradeSubscriptionButton(
                    onClick = onUpgradeClicked,
                    enabled = state?.subscription?.type !is Option.OptionFour && product != null && state != null &&
                            product.id != state.subscription.id
                )
            }
            // Cancel is offered in both branches, whatever the plan type.
            CancelSubscriptionButton(
                onCancelClicked = onCancelClicked
            )

            SpacerMedium()
        }
    }
}

/**
 * Header with an optional close control, a bold centred title and two centred body lines. The last
 * of these is highlighted in blue.
 */
@Composable
private fun TitleSectionMobilePortrait(
    modifier: Modifier = Modifier,
    showSkip: Boolean = false,
    showBack: Boolean = false,
    showCancel: Boolean = false,
    onSkipClicked: () -> Unit,
    onBackPress: () -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
    ){
        // The close button shows if either showCancel or showSkip is set. Either way, a tap calls
        // onSkipClicked.
        if (
            showCancel || showSkip){
            crossButton(
                Modifier.align(Alignment.End),
                onSkipClicked,
            )
        }

        ComposeText(
            TextModel(
                stringResource(StringResourceIds.my_subscription),
                TextStyleType.H5,
                FontWeightType.BOLD
            ),
            Modifier.align(Alignment.CenterHorizontally),
            TextAlign.Center
        )

        SpacerMedium()

        ComposeText(
            TextModel(
                stringResource(StringResourceIds.you_now_have_unlimited_access),
                TextStyleType.BODY_2
            ),
            Modifier.align(Alignment.CenterHorizontally),
            TextAlign.Center
        )

        ComposeText(
            TextModel(
                stringResource(StringResourceIds.available_features),
                TextStyleType.BODY_2,
                FontWeightType.SEMI_BOLD,
                ColorValueResources.blue
            ),
            Modifier.align(Alignment.CenterHorizontally),
            TextAlign.Center
        )
    }
}

/**
 * A full-width button with a two-line label. Its clickability comes entirely from the enabled
 * value the caller computes.
 */
@Composable
private fun UpgradeSubscriptionButton(
    onClick: () -> Unit,
    enabled : Boolean
) {
    // The first line is the upgrade text in upper case. After the newline, a smaller, light-weight
    // span joins the cancel-anytime and auto-renewable texts with a space.
    val buttonText = buildAnnotatedString {
        append(stringResource(StringResourceIds.upgrade).uppercase())
        append("\n")
        withStyle(
            SpanStyle(
                fontSize = spResource(DimenIds.sp_10),
                fontWeight = FontWeight.Light
            )
        ) {
            append(stringResource(StringResourceIds.cancel_anytime))
            append(" ")
            append(stringResource(StringResourceIds.auto_renewable))
        }
    }

    // Line height is set to 16sp so the bold first line and the small second line stay close
    // together inside the minimum button height.
    textButton(
        modifier = Modifier
            .defaultMinSize(minHeight = ThemeDimens.dimens.buttonHeight)
            .fillMaxWidth(),
        text = buttonText,
        shape = RoundedCornerShape(ThemeDimens.dimens.paddingMedium),
        contentPadding = PaddingValues(vertical = ThemeDimens.dimens.buttonVerticalPadding),
        enabled = enabled,
        fontWeight = FontWeight.Bold,
        textStyle = MaterialTheme.typography.bodyLarge.copy(lineHeight = 16.sp),
        onClick = onClick
    )
}
