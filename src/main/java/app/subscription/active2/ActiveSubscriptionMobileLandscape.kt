/*
 * Draws the active-subscription screen for phones in landscape, using only the state and callbacks
 * the caller passes in. The entry composable puts a title row above a row that splits its width
 * between the plan cards and a features panel. Card taps, upgrade and cancel are all sent back
 * through callbacks, so the caller owns selection and purchase logic. The only local state is the
 * measured width of the back button in the title and each card's animated scale.
 */
package app.subscription.active2

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.billing.Option
import app.compose.text.composeStringText as ComposeText
import app.resources3.R
import app.tutorial2.BackIcon as backButton
import app.subscription.buy.getProductDescription as subscriptionDescription
import app.tutorial2.OutlinedButton as outlinedTextButton
import app.ui.components3.ItemSpacer
import app.ui.components3.SectionSpacer
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.ui.config.SubscriptionProduct
import theme.AppTheme
import app.ui.theme2.textUnitResource
import billing3.SubscriptionListItem
import billing3.SubscriptionState
import components.FeaturesSection

/**
 * Active subscription screen for phones in landscape:
 * title on top, subscription plans and features side by side below it.
 */
@Composable
internal fun ActiveSubscriptionMobileLandscape(
    modifier: Modifier = Modifier,
    features: List<Feature>,
    windowSize: WindowSize,
    products: List<SubscriptionListItem>,
    price: SubscriptionState.Subscribed?,
    buttonData: SubscriptionProduct?,
    onSubscriptionItemClicked: (SubscriptionListItem) -> Unit,
    isPremium: Boolean,
    isSubscriptionScreenFromDetail: Boolean,
    showLifetimePurchasedBanner: Boolean,
    onSkipClicked: () -> Unit,
    onBackPress: () -> Unit,
    onCancelClicked: () -> Unit,
    onUpgradeClicked: () -> Unit
) {
    // The title takes its natural height, and the row below gets weight(1f) so it fills the rest
    // of the screen height.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.sectionSpacing)
    ) {
        // Header with title and back button
        TitleSectionMobileLandscape(
            isPremium = isPremium,
            isSubscriptionScreenFromDetail = isSubscriptionScreenFromDetail,
            showLifetimePurchasedBanner = showLifetimePurchasedBanner,
            onSkipClicked = onSkipClicked,
            onBackPress = onBackPress
        )

        // Main content area
        Row(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.sectionSpacing)
        ) {
            // The plans get 0.6 and the features 0.4 of the row width left after spacing. price is
            // passed on as currentSubscription, which decides the lifetime-only layout, which
            // cards show as active, and whether upgrade is enabled.
            BuySubscriptionSection(
                modifier = Modifier.weight(0.6f),
                list = products,
                buttonData = buttonData,
                windowSize = windowSize.category,
                currentSubscription = price,
                onUpgradeClicked = onUpgradeClicked,
                onSubscriptionItemClicked = onSubscriptionItemClicked,
                onCancelClicked = onCancelClicked
            )

            // BoxWithConstraints exposes the width of the 0.4 slot as maxWidth, so the features
            // panel can size itself to that slot instead of the whole screen.
            BoxWithConstraints(
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .weight(0.4f)
                    .fillMaxHeight()
                    .align(Alignment.CenterVertically),
                contentAlignment = Alignment.Center
            ) {
                FeaturesSection(
                    features = features,
                    windowSize = windowSize,
                    maxWidth = maxWidth
                )
            }
        }
    }
}

/**
 * Subscription plans followed by the upgrade and cancel actions.
 */
@Composable
private fun BuySubscriptionSection(
    modifier: Modifier = Modifier,
    list: List<SubscriptionListItem>,
    buttonData: SubscriptionProduct?,
    windowSize: WindowCategory,
    currentSubscription: SubscriptionState.Subscribed?,
    onUpgradeClicked: () -> Unit,
    onSubscriptionItemClicked: (SubscriptionListItem) -> Unit,
    onCancelClicked: () -> Unit
) {
    // With an empty product list nothing is emitted, including the upgrade and cancel buttons.
    if (list.isNotEmpty()) {

        // The landscape height is short, so the plans and buttons scroll vertically. SpaceBetween
        // pushes the button block to the bottom when everything fits.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(bottom = AppTheme.dimens.paddingMedium)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // When the current subscription is Option.OptionFour, a single card replaces the whole
            // row of plans.
            if (currentSubscription?.subscription?.type is Option.OptionFour) {
                // If user has LifeTime subscription, show only LifeTime option
                val lifeTimeItem = list.firstOrNull { it.item.type is Option.OptionFour }
                // If the list holds no OptionFour item, no card is shown and only the buttons
                // remain.
                lifeTimeItem?.let {
                    // This card has a fixed size from the theme dimens and is always marked
                    // selected. Its spacedBy arrangement replaces the card's default SpaceBetween.
                    ActiveScreenSubscriptionItemMobileLandscape(
                        modifier = Modifier.size(AppTheme.dimens.itemWidth, AppTheme.dimens.itemHeight),
                        item = it,
                        selected = true,
                        windowSize = windowSize,
                        verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.itemSpacing),
                        onClick = onSubscriptionItemClicked
                    )
                }
            } else {
                // IntrinsicSize.Max makes the row as tall as its tallest card, and each card's
                // fillMaxHeight then stretches all cards to that height.
                Row(
                    modifier = Modifier.height(IntrinsicSize.Max),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Each card gets weight(1f), so the width is split equally; with three plans,
                    // each card takes a third of the row.
                    list.forEach { item ->
                        val isSelected =
                            currentSubscription?.subscription?.type == item.item.type
                        // selected comes from comparing types and only drives the active label.
                        // The card's colors and scale follow item.selected instead. With no
                        // current subscription, no card gets the label.
                        ActiveScreenSubscriptionItemMobileLandscape(
                            modifier = Modifier.weight(1f).fillMaxHeight(),
                            item = item,
                            selected = isSelected,
                            windowSize = windowSize,
                            onClick = onSubscriptionItemClicked
                        )
                    }
                }
            }

            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                SectionSpacer()

                // The upgrade button is not shown at all for an OptionFour subscription.
                if (currentSubscription?.subscription?.type !is Option.OptionFour) {
                    // Enabled only when a current subscription exists, buttonData is non-null, and
                    // its id differs from the current subscription id. For example, equal ids give
                    // a disabled button.
                    UpgradeSubscriptionButton(
                        enabled = currentSubscription?.subscription?.type !is Option.OptionFour &&
                            buttonData != null &&
                            currentSubscription != null &&
                            buttonData.id != currentSubscription.subscription.id,
                        onClick = onUpgradeClicked
                    )
                }

                // Cancel is shown in both branches whenever the list is non-empty.
                CancelSubscriptionButton(onCancelClicked = onCancelClicked)
            }
        }
    }
}

/**
 * Centered title with an optional back button at the end edge. The button's measured width is
 * applied as equal horizontal padding on both sides of the text.
 */
@Composable
private fun TitleSectionMobileLandscape(
    modifier: Modifier = Modifier,
    isPremium: Boolean = false,
    isSubscriptionScreenFromDetail: Boolean = false,
    showLifetimePurchasedBanner: Boolean = false,
    density: Density = LocalDensity.current,
    onSkipClicked: () -> Unit,
    onBackPress: () -> Unit
) {
    // Width of the back button, used as horizontal padding so the title stays centered
    var dp by remember(isPremium) { mutableStateOf(0.dp) }
    Box(modifier = modifier.fillMaxWidth()) {
        // Without the button, dp stays 0 and the title uses the full width.
        if (showLifetimePurchasedBanner || isPremium) {
            // onGloballyPositioned sets dp after layout, so the title recomposes with its padding
            // on the next pass. The remember key resets dp to 0 whenever isPremium changes.
            backButton(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .onGloballyPositioned { coordinates ->
                        dp = with(density) { coordinates.size.width.toDp() }
                    },
                onClick = onSkipClicked
            )
        }

        // Subscription title
        val title = buildAnnotatedString {
            append(stringResource(R.string.you_now_have_unlimited_access))
            append(" ")
            // Only the second phrase is blue and bold; the first phrase and the space keep the
            // body style.
            withStyle(
                SpanStyle(
                    color = colorResource(R.color.blue),
                    fontWeight = FontWeight.Bold
                )
            ) {
                append(stringResource(R.string.available_features))
            }
        }
        // Padding equal to the button width on both sides keeps the text visually centered and
        // stops it from running under the button.
        Text(
            text = title,
            modifier = Modifier
                .padding(horizontal = dp)
                .align(Alignment.Center),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * A single subscription item card with optimized layout for landscape mode.
 */
@Composable
private fun ActiveScreenSubscriptionItemMobileLandscape(
    modifier: Modifier = Modifier,
    item: SubscriptionListItem,
    selected: Boolean,
    windowSize: WindowCategory,
    verticalArrangement: Arrangement.Vertical = Arrangement.SpaceBetween,
    onClick: (SubscriptionListItem) -> Unit
) {
    // Animates between 1.0 and 0.8 whenever item.selected flips, so unselected cards appear
    // shrunk.
    val scale by animateFloatAsState(
        targetValue = if (item.selected) 1.0f else 0.8f,
        label = "subscription_item_scale"
    )
    val product = item.item

    // The background is resolved to a Color here. The foreground below is kept as a resource id so
    // it can be passed on and resolved where it is used.
    val stateBackgroundColor = if (item.selected) {
        colorResource(R.color.blue)
    } else {
        colorResource(R.color.light_grey_opt_30)
    }
    // Remembered per item.selected. It resolves to white on the blue selected card and black on
    // the grey one.
    val stateForegroundColor =
        remember(item.selected) {
            if (item.selected) {
                R.color.white_color
            } else {
                R.color.black
            }
        }

    Column(
        modifier = modifier
            .scale(scale)
            .clip(RoundedCornerShape(AppTheme.dimens.paddingMedium))
            .background(stateBackgroundColor)
            .clickable { onClick(item) }
            .padding(AppTheme.dimens.paddingMedium),
        verticalArrangement = verticalArrangement
    ) {
        Column {
            // The active text follows the selected parameter, not item.selected.
            TitleWithActiveText(
                showActive = selected,
                type = product.type,
                minLines = 1,
                resize = true,
                color = stateForegroundColor
            )
            ItemSpacer()

            // When discount is null the styled span is empty, leaving the price followed by two
            // spaces. Otherwise the percent sign is appended after formatting the save string with
            // the discount.
            val saveText = if (product.discount != null) {
                String.format(stringResource(R.string.save), product.discount) + "%"
            } else {
                ""
            }
            // Price first, then two spaces, then the saving in a smaller extra-bold span.
            val priceText = buildAnnotatedString {
                append(product.basePlan.price.formattedPrice)
                append("  ")
                withStyle(
                    SpanStyle(
                        fontSize = textUnitResource(R.dimen.sp_10),
                        fontWeight = FontWeight.ExtraBold
                    )
                ) {
                    append(saveText)
                }
            }
            // On a selected card the price uses the foreground color; otherwise it is blue.
            ComposeText(
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Medium,
                text = priceText,
                color = colorResource(if (item.selected) stateForegroundColor else R.color.blue)
            )
        }

        // The description depends on the plan type, the formatted base price, and whether a trial
        // plan exists.
        Text(
            text = subscriptionDescription(
                product.type,
                product.basePlan.price.formattedPrice,
                product.trialPlan != null
            ),
            modifier = Modifier,
            color = colorResource(stateForegroundColor),
            style = MaterialTheme.typography.labelSmall
        )
    }
}

/**
 * Two-line outlined button: an uppercase label above a small note. Its enabled state is decided
 * entirely by the caller.
 */
@Composable
private fun UpgradeSubscriptionButton(
    enabled: Boolean,
    onClick: () -> Unit
) {
    // The newline splits the text into the label line and the smaller, lighter note line.
    val text = buildAnnotatedString {
        append(stringResource(R.string.upgrade).uppercase())
        append("\n")
        withStyle(
            SpanStyle(
                fontSize = textUnitResource(R.dimen.sp_10),
                fontWeight = FontWeight.Light
            )
        ) {
            // The two note strings are joined by a single space within the same light span.
            append(stringResource(R.string.cancel_anytime))
            append(" ")
            append(stringResource(R.string.auto_renewable))
        }
    }

    // Uses a minimum width of 260 dp and a fixed 16 sp line height, so both lines stay compact
    // inside the button.
    outlinedTextButton(
        modifier = Modifier.widthIn(min = 260.dp),
        text = text,
        colorRes = R.color.storm_grey,
        shape = RoundedCornerShape(AppTheme.dimens.paddingMedium),
        contentPadding = PaddingValues(vertical = AppTheme.dimens.buttonVerticalPadding),
        enabled = enabled,
        fontWeight = FontWeight.Bold,
        textStyle = MaterialTheme.typography.bodyLarge.copy(lineHeight = 16.sp),
        onClick = onClick
    )
}
