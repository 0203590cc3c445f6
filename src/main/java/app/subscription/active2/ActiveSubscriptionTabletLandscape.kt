/*
 * Draws the landscape tablet screen for an existing subscription. A title row sits on top, and
 * below it a row splits the width 60/40 between the plan picker with its upgrade and cancel
 * buttons and a features panel. Everything shown comes from parameters, and every tap is passed
 * back to the caller through the given lambdas. Each plan card keeps only one piece of state of
 * its own, an animated scale. Selection (`item.selected`) drives a card's colour and size, while
 * highlighting marks the plan whose type matches the current subscription; the two are worked out
 * separately.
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
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import billing3.SubscriptionListItem
import app.resources3.R
import app.subscription.buy.getProductDescription as getText
import app.tutorial2.BackIcon as backButton
import app.tutorial2.Button as text
import app.ui.components3.SectionSpacer as Spacer
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.ui.config.SubscriptionProduct
import app.compose.text.composeStringText as AppAnnotatedText
import androidx.compose.material3.Text as AppText
import app.compose.text.ComposeText as ConfiguredText
import app.compose.text.TextModel as TextConfig
import app.compose.text.TextTypeface as TextSize
import app.compose.text.FontWeightType as TextWeight
import app.ui.theme2.ThemeDimens
import app.ui.theme2.textUnitResource
import app.billing.Option
import billing3.SubscriptionState
import components.FeaturesSection

/**
 * Stateless entry point. It passes `windowSize.category` to the plan section and the whole
 * `windowSize` to the features panel.
 */
@Composable
public fun ActiveSubscriptionTabletLandscape(
    modifier: Modifier = Modifier,
    features: List<Feature>,
    windowSize: WindowSize,
    products: List<SubscriptionListItem>,
    subscribed: SubscriptionState.Subscribed?,
    product: SubscriptionProduct?,
    onSubscriptionItemClicked: (SubscriptionListItem) -> Unit,
    isActive: Boolean,
    isUpgradeAvailable: Boolean,
    isDismissible: Boolean,
    onSkipClicked: () -> Unit,
    onBackPress: () -> Unit,
    onCancelClicked: () -> Unit,
    onUpgradeClicked: () -> Unit
) {
    Column(
        modifier = modifier.padding(top = ThemeDimens.current.spacingMedium),
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.current.spacingLarge)
    ) {
        TitleSectionTabletLandscape(
            isActive = isActive,
            isUpgradeAvailable = isUpgradeAvailable,
            isDismissible = isDismissible,
            onSkipClicked = onSkipClicked,
            onBackPress = onBackPress,
        )

        // `weight(1f)` inside the outer Column gives this row all the height left below the title.
        // Its two children then share the width 0.6 to 0.4, so on a 1000dp-wide row the plans get
        // roughly 600dp minus spacing.
        Row(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.current.spacingLarge)
        ) {
            BuySubscriptionSection(
                modifier = Modifier.weight(0.6f),
                list = products,
                product = product,
                category = windowSize.category,
                subscribed = subscribed,
                onUpgradeClicked = onUpgradeClicked,
                onItemClicked = onSubscriptionItemClicked,
                onCancelClicked = onCancelClicked,
            )
            // BoxWithConstraints provides `maxHeight`, the height left after the 40dp bottom
            // padding. It is passed to FeaturesSection so the panel can fit the space it actually
            // has.
            BoxWithConstraints(
                modifier = Modifier
                    .padding(bottom = 40.dp)
                    .weight(0.4f)
                    .fillMaxHeight()
                    .align(Alignment.CenterVertically),
                contentAlignment = Alignment.Center
            ) {
                FeaturesSection(
                    features = features,
                    windowSize = windowSize,
                    maxHeight = maxHeight
                )
            }
        }
    }
}

/**
 * Lays out the plan cards, a spacer, the optional upgrade button and the cancel button.
 * SpaceBetween pushes the cards to the top and the buttons to the bottom.
 */
@Composable
private fun BuySubscriptionSection(
    modifier: Modifier = Modifier,
    list: List<SubscriptionListItem>,
    product: SubscriptionProduct?,
    category: WindowCategory,
    subscribed: SubscriptionState.Subscribed?,
    onUpgradeClicked: () -> Unit,
    onItemClicked: (SubscriptionListItem) -> Unit,
    onCancelClicked: () -> Unit,
) {
    // An empty plan list draws nothing at all, not even the cancel button.
    if (list.isEmpty()) {
        return
    }
    Column(
        modifier = modifier
            .fillMaxHeight()
            .padding(bottom = ThemeDimens.current.spacingMedium),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // If `subscribed` is null, the safe-call chain gives null, which is not OptionFour, so the
        // full row of plans is shown.
        if (subscribed?.subscription?.type is Option.OptionFour) {
            // A lifetime subscriber only sees the lifetime option
            val lifetimeItem = list.find { it.item.type is Option.OptionFour }
            // If the list has no OptionFour entry, the weighted box is left out and only the
            // spacer and cancel button remain.
            if (lifetimeItem != null) {
                Box(
                    modifier = Modifier.weight(1f)
                ) {
                    SubscriptionItem(
                        modifier = Modifier
                            .defaultMinSize(minWidth = ThemeDimens.current.itemSize)
                            .heightIn(max = ThemeDimens.current.itemSize)
                            .fillMaxHeight()
                            .align(Alignment.Center),
                        item = lifetimeItem,
                        highlighted = true,
                        onClick = onItemClicked
                    )
                }
            }
        } else {
            // Every card gets `weight(1f)`, so the row's width is split evenly. With three plans,
            // each card takes a third, capped in height by `itemMaxHeight`.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A card is highlighted when its option type equals the current subscription's
                // type. This is independent of `item.selected`, so a card can be highlighted
                // without being selected.
                list.forEach { item ->
                    SubscriptionItem(
                        modifier = Modifier
                            .weight(1f)
                            .heightIn(max = ThemeDimens.current.itemMaxHeight)
                            .fillMaxHeight(),
                        item = item,
                        highlighted = subscribed?.subscription?.type == item.item.type,
                        onClick = onItemClicked
                    )
                }
            }
        }
        Spacer()
        // OptionFour subscribers get no upgrade button at all.
        if (subscribed?.subscription?.type !is Option.OptionFour) {
            // The button is enabled only when both `product` and `subscribed` are present and
            // their ids differ. For example, if the chosen product has the same id as the current
            // subscription, it stays visible but disabled.
            UpgradeSubscriptionButton(
                enabled = subscribed?.subscription?.type !is Option.OptionFour && product != null &&
                    subscribed != null && product.id != subscribed.subscription.id,
                onClick = onUpgradeClicked
            )
        }
        // Shown whenever the list is non-empty, whatever the subscription state.
        CancelSubscriptionButton(onCancelClicked = onCancelClicked)
    }
}

/**
 * One tappable plan card showing a title line, a price with an optional saving, and a description.
 * The caller decides `highlighted`, while `item.selected` chooses the colours and the scale.
 */
@Composable
fun SubscriptionItem(
    modifier: Modifier = Modifier,
    item: SubscriptionListItem,
    highlighted: Boolean,
    verticalArrangement: Arrangement.Vertical = Arrangement.Center,
    onClick: (SubscriptionListItem) -> Unit,
) {
    // Animates between full size when selected and 0.8 otherwise. Scaling is applied before clip
    // and background, so the whole card shrinks visually without changing the space it occupies in
    // the layout.
    val scale by animateFloatAsState(
        targetValue = if (item.selected) 1f else 0.8f,
        label = "subscription_item_scale"
    )
    val option = item.item
    // Selected cards use a blue background, others a translucent light grey.
    val backgroundColor = if (item.selected) {
        colorResource(R.color.blue)
    } else {
        colorResource(R.color.light_grey_opt_30)
    }
    // Holds a colour resource id rather than a Color, because it is passed as an id to
    // TitleWithActiveText and resolved later with `colorResource`.
    val contentColor = if (item.selected) {
        R.color.white_color
    } else {
        R.color.black
    }
    Column(
        modifier = modifier
            .scale(scale)
            .clip(RoundedCornerShape(ThemeDimens.current.spacingMedium))
            .background(backgroundColor)
            .clickable { onClick.invoke(item) }
            .padding(ThemeDimens.current.spacingMedium),
        verticalArrangement = verticalArrangement,
        horizontalAlignment = Alignment.Start
    ) {
        // `resize = true` together with the H6 style and 14sp size configures the plan title.
        // `highlighted` is passed on as `showActive`.
        Column {
            TitleWithActiveText(
                showActive = highlighted,
                type = option.type,
                resize = true,
                textStyle = TextSize.H6,
                style = MaterialTheme.typography.bodyLarge,
                fontSize = textUnitResource(R.dimen.sp_14),
                color = contentColor
            )
        }

        // With no discount this is an empty string, so the price is followed only by two spaces.
        // Otherwise the discount value is formatted into the save string and a percent sign is
        // appended.
        val save = if (option.discount == null) "" else String.format(stringResource(R.string.save), option.discount) + "%"
        // The price line is white or black when selected and blue when not, while the saving is
        // set in a smaller 12sp span.
        AppAnnotatedText(
            modifier = Modifier,
            style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.SemiBold,
            text = buildAnnotatedString {
                // The formatted price from the base plan comes first. The same price is also
                // passed on to the description below.
                append(option.basePlan.price.formattedPrice)
                append("  ")
                withStyle(style = SpanStyle(fontSize = textUnitResource(R.dimen.sp_12), fontWeight = FontWeight.SemiBold)) {
                    append(save)
                }
            },
            color = colorResource(if (item.selected) contentColor else R.color.blue)
        )
        // The description comes from `getText`, using the plan type, its price and whether a trial
        // plan exists. It is limited to two lines.
        AppText(
            style = MaterialTheme.typography.bodyMedium,
            text = getText(option.type, option.basePlan.price.formattedPrice, option.trialPlan != null),
            color = colorResource(contentColor),
            maxLines = 2
        )
    }
}

/**
 * Full-width upgrade button whose label spans two lines.
 */
@Composable
private fun UpgradeSubscriptionButton(
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // The first line is the upgrade word in upper case. A newline follows, then a 10sp
    // normal-weight line joining the cancel-anytime and auto-renewable strings with a space.
    val label = buildAnnotatedString {
        append(stringResource(R.string.upgrade).uppercase())
        append("\n")
        withStyle(SpanStyle(fontSize = textUnitResource(R.dimen.sp_10), fontWeight = FontWeight.Normal)) {
            append(stringResource(R.string.cancel_anytime))
            append(" ")
            append(stringResource(R.string.auto_renewable))
        }
    }
    // Sets the line height to 16sp on the large display style, which keeps the two label lines
    // close together inside the minimum button height.
    text(
        modifier = Modifier
            .defaultMinSize(minHeight = ThemeDimens.current.buttonHeight)
            .fillMaxWidth(),
        text = label,
        shape = RoundedCornerShape(ThemeDimens.current.spacingMedium),
        contentPadding = PaddingValues(vertical = ThemeDimens.current.buttonPadding),
        enabled = enabled,
        fontWeight = FontWeight.Bold,
        textStyle = MaterialTheme.typography.displayLarge.copy(lineHeight = 16.sp),
        onClick = onClick,
    )
}

/**
 * Header with the screen title, an optional back icon and a line describing the access granted.
 */
@Composable
fun TitleSectionTabletLandscape(
    modifier: Modifier = Modifier,
    isActive: Boolean = false,
    isUpgradeAvailable: Boolean = false,
    isDismissible: Boolean = false,
    onSkipClicked: () -> Unit,
    onBackPress: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.current.spacingMedium),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title takes `weight(1f)`, so the back icon, when present, is pushed to the far end
        // of the row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ConfiguredText(
                textModel = TextConfig(stringResource(R.string.my_subscription), TextSize.H6, TextWeight.BOLD),
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Start
            )
            // The icon appears when the screen is dismissible or the subscription is active.
            // Tapping it calls `onSkipClicked`.
            if (isDismissible || isActive) {
                backButton(
                    modifier = Modifier,
                    onClick = onSkipClicked
                )
            }
        }
        // A single Text that joins the access message and a blue, bold features phrase, separated
        // by a space.
        Text(
            text = buildAnnotatedString {
                append(stringResource(R.string.you_now_have_unlimited_access))
                append(" ")
                withStyle(SpanStyle(color = colorResource(R.color.blue), fontWeight = FontWeight.Bold)) {
                    append(stringResource(R.string.available_features))
                }
            },
            style = MaterialTheme.typography.displayMedium
        )
    }
}
