/*
 * Renders the tablet-portrait screen for a user who already holds a subscription: a title block, a
 * features panel, and a section of plan cards with upgrade and cancel buttons.
 * ActiveSubscriptionTabletPortrait stacks these in one column and gives the features panel and the
 * buy section equal shares of the height left over. The buy section picks its layout from the type
 * of the active subscription in the Subscribed state: a single card for Option.OptionFour,
 * otherwise a row of every card. All clicks go up through callbacks, and the only state kept here
 * is the card scale animation.
 */
package app.subscription.active2

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.text.composeStringText as AnnotatedText
import app.compose.text.FontWeightType
import app.compose.text.ComposeText as ModelText
import androidx.compose.material3.Text as PlainText
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType
import app.ui.config.SubscriptionProduct
import app.ui.components3.WindowSize
import app.ui.components3.extraSmallSpacer
import app.ui.components3.mediumSpacer
import app.ui.components3.smallSpacer
import app.resources3.R
import app.ui.theme2.ThemeDimens
import app.ui.theme2.textUnitResource
import app.billing.Option
import app.tutorial2.BackIcon as backButton
import app.subscription.buy.getProductDescription as subscriptionDescription
import app.tutorial2.Button as button
import billing3.SubscriptionListItem
import billing3.SubscriptionState
import billing3.Feature as FeatureItemInfo
import components.FeaturesSection

/**
 * Draws one plan card. item.selected drives the scale and the background and text colours.
 * isSelected only controls the active marker passed to TitleWithActiveText, so a card can be
 * marked active without being highlighted, and the reverse.
 */
@Composable
fun ActiveScreenSubscriptionItemTabletPortrait(
    modifier: Modifier = Modifier,
    item: SubscriptionListItem,
    isSelected: Boolean,
    verticalArrangement: Arrangement.Vertical = Arrangement.SpaceBetween,
    onClick: (SubscriptionListItem) -> Unit
) {
    // Animates between full size and 0.8 whenever item.selected flips, so unselected cards shrink
    // to 80% of the space their modifier gives them. Scale comes before clip and padding in the
    // chain, so the whole rounded card shrinks.
    val scale by animateFloatAsState(
        targetValue = if (item.selected) 1f else 0.8f,
        label = "subscription_item_scale"
    )
    val product = item.item
    // Selected cards get a solid blue background, and unselected ones get the translucent light
    // grey.
    val backgroundColor = if (item.selected) {
        colorResource(R.color.blue)
    } else {
        colorResource(R.color.light_grey_opt_30)
    }
    // Kept as a resource id rather than a Color because the price line below decides between it
    // and blue before resolving.
    val textColor = if (item.selected) R.color.white_color else R.color.black
    Column(
        modifier = modifier
            .scale(scale)
            .clip(RoundedCornerShape(ThemeDimens.current.contentPadding))
            .background(backgroundColor)
            .clickable { onClick(item) }
            .padding(ThemeDimens.current.contentPadding),
        verticalArrangement = verticalArrangement
    ) {
        Column {
            TitleWithActiveText(
                showActive = isSelected,
                type = product.type,
                textStyle = TextStyleType.H6,
                style = MaterialTheme.typography.labelLarge,
                fontSize = textUnitResource(R.dimen.sp_14),
                color = textColor
            )
        }
        // When product.discount is set, for example 20, the save string is formatted with 20 and
        // "%" is appended. When it is null the discount is empty, and the styled span below adds
        // nothing.
        val discount: String = if (product.discount != null) {
            String.format(stringResource(R.string.save), product.discount) + "%"
        } else {
            ""
        }

        // Price and discount share one line: the formatted base price, two spaces, then the
        // discount in a smaller medium-weight span, so both sizes fit in a single text.
        val annotatedString = buildAnnotatedString {
            append(product.basePlan.price.formattedPrice)
            append("  ")
            withStyle(
                style =
                    SpanStyle(
                        fontSize = textUnitResource(R.dimen.sp_12),
                        fontWeight = FontWeight.Medium
                    )
            ) {
                append(discount)
            }
        }

        // On an unselected card the price stays blue against the grey background. On a selected
        // card it takes the white text colour.
        AnnotatedText(
            modifier = Modifier,
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Medium,
            text = annotatedString,
            color = colorResource(if (item.selected) textColor else R.color.blue)
        )
        // The description comes from the plan type, the base price, and whether a trial plan
        // exists. It is cut off after two lines.
        val description = subscriptionDescription(
            product.type,
            product.basePlan.price.formattedPrice,
            product.trialPlan != null
        )
        PlainText(
            style = MaterialTheme.typography.labelMedium,
            text = description,
            color = colorResource(textColor),
            maxLines = 2
        )
    }
}

/**
 * Both weighted children below use weight(1f), so the features panel and the buy section split
 * evenly the height left after the title and spacers. The buy section also gets the subscribed
 * state and the selected product, from which it derives card highlighting and the upgrade button's
 * enabled flag.
 */
@Composable
fun ActiveSubscriptionTabletPortrait(
    modifier: Modifier = Modifier,
    features: List<FeatureItemInfo>,
    windowSize: WindowSize,
    products: List<SubscriptionListItem>,
    state: SubscriptionState.Subscribed?,
    selectedProduct: SubscriptionProduct?,
    onSubscriptionItemClicked: (SubscriptionListItem) -> Unit,
    isSubscribed: Boolean,
    showTitle: Boolean,
    showUpgrade: Boolean,
    onSkipClicked: () -> Unit,
    onBackPress: () -> Unit,
    onCancelClicked: () -> Unit,
    onUpgradeClicked: () -> Unit
) {
    Column(
        modifier = modifier.padding(top = ThemeDimens.current.contentPadding)
    ) {
        TitleSectionMobilePortrait(
            isSubscribed = isSubscribed,
            showTitle = showTitle,
            showUpgrade = showUpgrade,
            onSkipClicked = onSkipClicked,
            onBackPress = onBackPress
        )
        extraSmallSpacer()
        // BoxWithConstraints exposes the measured maxWidth, which is capped at maxContentWidth and
        // centred. The features section receives that width minus 20.dp, so a 600.dp box gives
        // 580.dp.
        BoxWithConstraints(
            modifier = Modifier
                .weight(1f)
                .widthIn(max = ThemeDimens.current.maxContentWidth)
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally)
        ) {
            FeaturesSection(
                Modifier,
                features,
                windowSize,
                maxWidth - 20.dp
            )
        }
        extraSmallSpacer()
        BuySubscriptionSection(
            Modifier.weight(1f),
            products,
            selectedProduct,
            state,
            onUpgradeClicked,
            onSubscriptionItemClicked,
            onCancelClicked
        )
    }
}

/**
 * Shows the plan cards, then the upgrade button when it applies, then the cancel button, with
 * spacers between them.
 */
@Composable
private fun BuySubscriptionSection(
    modifier: Modifier = Modifier,
    products: List<SubscriptionListItem>,
    selectedProduct: SubscriptionProduct?,
    state: SubscriptionState.Subscribed?,
    onUpgradeClicked: () -> Unit,
    onSubscriptionItemClicked: (SubscriptionListItem) -> Unit,
    onCancelClicked: () -> Unit,
) {
    // With no products the whole section is skipped, including the cancel button.
    if (products.isEmpty()) return
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = ThemeDimens.current.contentPadding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // For an OptionFour subscription only the first product of that type is shown, and it is
        // always marked active. If no product has that type, the card area stays empty while the
        // spacers and cancel button still render.
        if (state?.subscription?.type is Option.OptionFour) {
            // Only the item of the active plan's type is shown
            products.firstOrNull { it.item.type is Option.OptionFour }?.let { activeItem ->
                Box(modifier = Modifier.weight(1f)) {
                    ActiveScreenSubscriptionItemTabletPortrait(
                        modifier = Modifier
                            .widthIn(min = ThemeDimens.current.itemMinWidth)
                            .heightIn(max = ThemeDimens.current.itemMaxHeight)
                            .fillMaxHeight()
                            .align(Alignment.Center),
                        item = activeItem,
                        isSelected = true,
                        verticalArrangement = Arrangement.spacedBy(ThemeDimens.current.itemSpacing),
                        onClick = onSubscriptionItemClicked
                    )
                }
            }
        } else {
            // Otherwise every product gets an equal-width card in one row. A card is marked active
            // when its type equals the subscription's type, so with a null state no card is
            // marked.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .widthIn(max = ThemeDimens.current.maxContentWidth),
                verticalAlignment = Alignment.CenterVertically
            ) {
                for (product in products) {
                    ActiveScreenSubscriptionItemTabletPortrait(
                        modifier = Modifier
                            .weight(1f)
                            .heightIn(max = ThemeDimens.current.itemMaxHeight)
                            .fillMaxHeight(),
                        item = product,
                        isSelected = state?.subscription?.type == product.item.type,
                        onClick = onSubscriptionItemClicked
                    )
                }
            }
        }
        smallSpacer()
        // Hidden for OptionFour subscriptions and shown otherwise, including when state is null.
        if (state?.subscription?.type !is Option.OptionFour) {
            // Enabled only when a product is selected, a subscription state exists, and the
            // selected id differs from the subscribed id. For example, while subscribed to "a",
            // selecting "b" enables it and selecting "a" again disables it. With a null state it
            // shows but stays disabled.
            UpgradeSubscriptionButton(
                onUpgradeClicked,
                state?.subscription?.type !is Option.OptionFour &&
                    selectedProduct != null &&
                    state != null &&
                    selectedProduct.id != state.subscription.id
            )
        }
        mediumSpacer()
        // Cancel is shown for every subscription type whenever there are products, framed by two
        // medium spacers.
        CancelSubscriptionButton(onCancelClicked = onCancelClicked)
        mediumSpacer()
    }
}

/**
 * Header column: the back icon at the end edge appears only when showUpgrade or isSubscribed is
 * true, and tapping it calls onSkipClicked. Three centred text lines follow it.
 */
@Composable
private fun TitleSectionMobilePortrait(
    modifier: Modifier = Modifier,
    isSubscribed: Boolean = false,
    showTitle: Boolean = false,
    showUpgrade: Boolean = false,
    onSkipClicked: () -> Unit,
    onBackPress: () -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
    ) {
        if (showUpgrade || isSubscribed) {
            backButton(
                Modifier.align(Alignment.End),
                onSkipClicked
            )
        }
        // Passes both the my-subscription and subscribe strings to one TextModel, with a blue span
        // style, H5 typeface and bold weight.
        ModelText(
            TextModel(
                stringResource(R.string.my_subscription),
                stringResource(R.string.subscribe),
                SpanStyle(color = colorResource(R.color.blue)),
                TextStyleType.H5,
                FontWeightType.BOLD
            ),
            Modifier.align(Alignment.CenterHorizontally),
            TextAlign.Center
        )
        extraSmallSpacer()
        ModelText(
            TextModel(
                stringResource(R.string.you_now_have_unlimited_access),
                TextStyleType.BODY_2
            ),
            Modifier.align(Alignment.CenterHorizontally),
            TextAlign.Center
        )
        // The available-features line is the only body line coloured blue, and it sits directly
        // above the features panel.
        ModelText(
            TextModel(
                stringResource(R.string.available_features),
                TextStyleType.BODY_2,
                color = R.color.blue
            ),
            Modifier.align(Alignment.CenterHorizontally),
            TextAlign.Center
        )
    }
}

/**
 * The label has two lines: the upgrade text in upper case, then a smaller light line joining the
 * cancel-anytime and auto-renewable strings with a space.
 */
@Composable
private fun UpgradeSubscriptionButton(onUpgradeClicked: () -> Unit, enabled: Boolean) {
    val text = buildAnnotatedString {
        append(stringResource(R.string.upgrade).uppercase())
        append("\n")
        withStyle(
            SpanStyle(
                fontSize = textUnitResource(R.dimen.sp_10),
                fontWeight = FontWeight.Light
            )
        ) {
            append(stringResource(R.string.cancel_anytime))
            append(" ")
            append(stringResource(R.string.auto_renewable))
        }
    }
    // Fills the width up to buttonMaxWidth and no further. The line height is fixed at 16.sp for
    // both label lines, and the enabled flag comes from the caller.
    button(
        Modifier
            .widthIn(max = ThemeDimens.current.buttonMaxWidth)
            .fillMaxWidth(),
        text,
        shape = RoundedCornerShape(ThemeDimens.current.contentPadding),
        contentPadding = PaddingValues(vertical = ThemeDimens.current.buttonVerticalPadding),
        enabled = enabled,
        fontWeight = FontWeight.Bold,
        textStyle = MaterialTheme.typography.bodyLarge.copy(lineHeight = 16.sp),
        onClick = onUpgradeClicked
    )
}
