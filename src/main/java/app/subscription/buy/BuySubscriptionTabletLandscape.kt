/*
 * Lays out the landscape tablet subscription screen. A title row sits on top, and below it a row
 * splits the remaining height between a purchase column and a features panel. The public
 * composable only passes its data and callbacks down. Which card is selected is read from each
 * SubscriptionListItem and is only reported through onSubscriptionItemClicked, so the highlight
 * moves only when the caller supplies updated items. The title composable measures the button it
 * shows at the top end and pads the title by that width on both sides, so the centred text stays
 * clear of the button.
 */
package app.subscription.buy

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
import androidx.compose.ui.layout.onSizeChanged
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
import app.compose.text.ComposeText as AnnotatedText
import app.compose.text.composeStringText as ColoredText
import app.compose.text.FontWeightType
import app.compose.text.ComposeText as ModelText
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import app.resources.R
import app.tutorial2.Button as PrimaryButton
import app.ui.buttons.CloseButton as CloseIconButton
import app.ui.components3.largeSpacer as LargeVerticalSpacer
import app.tutorial2.TextActionButton
import app.ui.components3.VerticalSpacer
import app.ui.components.WindowCategory
import app.ui.components.WindowSize
import app.ui.config.SubscriptionProduct
import app.ui.theme.AppTheme
import app.ui.theme2.textUnitResource
import app.text.compose.findQuotedRanges as highlightRanges
import billing3.SubscriptionListItem
import components.Feature
import components.FeaturesSection

/**
 * Subscription screen for tablets in landscape: title on top, subscription items and
 * buy button on the left, features on the right.
 */
@Composable
fun BuySubscriptionTabletLandscape(
    modifier: Modifier = Modifier,
    windowSize: WindowSize,
    features: List<Feature>,
    items: List<SubscriptionListItem>,
    subscriptionProduct: SubscriptionProduct?,
    showSkipButton: Boolean,
    showBackButton: Boolean,
    showCrossButton: Boolean,
    onBuyClicked: () -> Unit,
    onSubscriptionItemClicked: (SubscriptionListItem) -> Unit,
    onRestoreClicked: () -> Unit,
    onSkipClicked: () -> Unit,
    onBackPress: () -> Unit
) {
    // Top padding and inter-child spacing both use paddingMedium, so the gap between the title and
    // the body equals the top margin.
    Column(
        modifier = modifier.padding(top = AppTheme.dimens.paddingMedium),
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.paddingMedium)
    ) {
        // Both the skip and the cross button in the title section report through onSkipClicked.
        TitleSectionTabletLandscape(
            showSkipButton = showSkipButton,
            showBackButton = showBackButton,
            showCrossButton = showCrossButton,
            windowCategory = windowSize.category,
            onSkipClicked = onSkipClicked,
            onBackPress = onBackPress
        )
        // weight(1f) gives this row all the height left after the title and the spacing, and both
        // panes share that height.
        Row(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.paddingMedium)
        ) {
            // The weights 0.6 and 0.4 split the width left after the gap, so with 1000dp remaining
            // the purchase column gets 600dp and the features panel gets 400dp.
            BuySubscriptionSection(
                modifier = Modifier.weight(0.6f),
                items = items,
                subscriptionProduct = subscriptionProduct,
                onBuyClicked = onBuyClicked,
                onSubscriptionItemClicked = onSubscriptionItemClicked,
                onRestoreClicked = onRestoreClicked
            )
            // BoxWithConstraints exposes maxHeight, which is the pane height after the 40dp bottom
            // padding, so FeaturesSection can size its content to fit it.
            BoxWithConstraints(
                modifier = Modifier
                    .padding(bottom = 40.dp)
                    .weight(0.4f)
                    .fillMaxHeight()
                    .align(Alignment.CenterVertically),
                contentAlignment = Alignment.Center
            ) {
                // FeaturesSection is centred in the box by contentAlignment.
                FeaturesSection(
                    features = features,
                    windowSize = windowSize,
                    maxHeight = maxHeight
                )
            }
        }
    }
}

@Composable
private fun BuySubscriptionSection(
    modifier: Modifier = Modifier,
    items: List<SubscriptionListItem>,
    subscriptionProduct: SubscriptionProduct?,
    onBuyClicked: () -> Unit,
    onSubscriptionItemClicked: (SubscriptionListItem) -> Unit,
    onRestoreClicked: () -> Unit
) {
    // With no items nothing is drawn, including the buy and restore buttons, and the 0.6-weighted
    // slot stays blank.
    if (items.isEmpty()) return

    Column(
        modifier = modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This row takes the column height left after the buttons and spacers. Each card has
        // weight(1f), so the cards share the width equally: three items get a third each. Each
        // card fills the row height but no more than subscriptionItemMaxHeight.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            for (item in items) {
                SubscriptionItem(
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(max = AppTheme.dimens.subscriptionItemMaxHeight)
                        .fillMaxHeight(),
                    item = item,
                    onClick = onSubscriptionItemClicked
                )
            }
        }
        VerticalSpacer()
        // A null product or a product without a trial plan gives hasFreeTrial = false, so the
        // button shows the plain subscribe label.
        BuySubscriptionButton(
            hasFreeTrial = subscriptionProduct?.trialPlan != null,
            onClick = onBuyClicked
        )
        LargeVerticalSpacer()
        RestoreSubscriptionButton(onRestoreClicked = onRestoreClicked)
        VerticalSpacer()
    }
}

@Composable
private fun BuySubscriptionButton(
    hasFreeTrial: Boolean,
    onClick: () -> Unit
) {
    // The trial label is used only when a trial plan exists; otherwise the subscribe label is
    // used.
    val title = if (hasFreeTrial) {
        stringResource(R.string.get_3_day_free_trial)
    } else {
        stringResource(R.string.subscribe)
    }
    // Builds a two-line label. The first line is the upper-cased title in the button's bold style.
    // The second line joins the cancel-anytime and auto-renewable strings with a space, in a
    // smaller size with normal weight.
    val text = buildAnnotatedString {
        append(title.uppercase())
        append("\n")
        withStyle(SpanStyle(fontSize = textUnitResource(R.dimen.sp_10), fontWeight = FontWeight.Normal)) {
            append(stringResource(R.string.cancel_anytime))
            append(" ")
            append(stringResource(R.string.auto_renewable))
        }
    }
    // widthIn comes before fillMaxWidth, so the button fills the available width but never exceeds
    // buttonMaxWidth. The 16sp line height keeps the two label lines close together.
    PrimaryButton(
        modifier = Modifier
            .widthIn(max = AppTheme.dimens.buttonMaxWidth)
            .fillMaxWidth(),
        text = text,
        shape = RoundedCornerShape(AppTheme.dimens.paddingMedium),
        contentPadding = PaddingValues(vertical = AppTheme.dimens.paddingSmall),
        fontWeight = FontWeight.Bold,
        textStyle = MaterialTheme.typography.labelLarge.copy(lineHeight = 16.sp),
        onClick = onClick
    )
}

/**
 * A selectable subscription card showing its period, price with any saving, and a price
 * description. A click reports this item; selection itself comes from item.selected.
 */
@Composable
private fun SubscriptionItem(
    modifier: Modifier = Modifier,
    item: SubscriptionListItem,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    onClick: (SubscriptionListItem) -> Unit
) {
    // Animates between 1 and 0.8 whenever item.selected flips. The scale is a draw transform
    // around the centre, so an unselected card keeps its layout slot but draws smaller: a 200dp
    // card draws at 160dp.
    val scale by animateFloatAsState(
        targetValue = if (item.selected) 1f else 0.8f,
        label = "subscription_item_scale"
    )
    val product = item.item
    val backgroundColor = if (item.selected) {
        colorResource(R.color.blue)
    } else {
        colorResource(R.color.light_grey_opt_30)
    }
    // Text is white on the blue selected card and black on the grey unselected one.
    val textColorRes = if (item.selected) R.color.white_color else R.color.black

    // Clip comes before background, so the fill follows the rounded corners. Clickable comes
    // before padding, so the whole card, including its padding, is the touch target, and a click
    // passes this item to the callback.
    Column(
        modifier = modifier
            .scale(scale)
            .clip(RoundedCornerShape(AppTheme.dimens.paddingMedium))
            .background(backgroundColor)
            .clickable { onClick(item) }
            .padding(AppTheme.dimens.paddingMedium),
        verticalArrangement = verticalArrangement
    ) {
        // The period title is limited to one line and resizes to fit the card width.
        ModelText(
            textModel = TextModel(
                text = getProductTitle(product.type),
                typeface = TextStyleType.H6,
                style = FontWeightType.SEMI_BOLD,
                color = textColorRes,
                maxLines = 1,
                resize = true
            )
        )
        // A discount of 20 becomes the formatted save string followed by "%". Without a discount
        // the string is empty, so the price line ends with only the two spaces.
        val saveText = if (product.discount != null) {
            String.format(stringResource(R.string.save), product.discount) + "%"
        } else {
            ""
        }
        // The base price comes first, then two spaces, then the saving in a smaller medium-weight
        // span.
        val priceText = buildAnnotatedString {
            append(product.basePlan.price.formattedPrice)
            append("  ")
            withStyle(SpanStyle(fontSize = textUnitResource(R.dimen.sp_10), fontWeight = FontWeight.Medium)) {
                append(saveText)
            }
        }
        // An unselected card shows its price in blue, and a selected card uses the white text
        // colour.
        ColoredText(
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
            text = priceText,
            color = colorResource(if (item.selected) textColorRes else R.color.blue)
        )
        // The description is built from the product type, the formatted base price and whether a
        // trial plan exists.
        Text(
            text = getProductDescription(
                product.type,
                product.basePlan.price.formattedPrice,
                product.trialPlan != null
            ),
            color = colorResource(textColorRes),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Composable
fun TitleSectionTabletLandscape(
    modifier: Modifier = Modifier,
    showSkipButton: Boolean = false,
    showBackButton: Boolean = false,
    showCrossButton: Boolean = false,
    windowCategory: WindowCategory,
    density: Density = LocalDensity.current,
    onSkipClicked: () -> Unit,
    onBackPress: () -> Unit
) {
    // Horizontal padding of the title, so that it stays clear of the top-end button
    var titleHorizontalPadding by remember { mutableStateOf(0.dp) }
    // The Box overlays the optional top-end button and the centred title in the same area.
    Box(
        modifier = modifier.fillMaxWidth()
    ) {
        // onSizeChanged converts the button's pixel width to dp with the given density and stores
        // it in state. The title, which is padded by that width on both sides, then recomposes. At
        // density 2, a 300px button gives 150dp of padding. Until the first measurement the
        // padding is 0dp.
        if (showSkipButton) {
            TextActionButton(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .onSizeChanged { titleHorizontalPadding = with(density) { it.width.toDp() } },
                text = stringResource(R.string.skip),
                onClick = onSkipClicked
            )
        }
        if (showCrossButton) {
            // The close button is placed and measured the same way as the skip button and also
            // calls onSkipClicked.
            CloseIconButton(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .onSizeChanged { titleHorizontalPadding = with(density) { it.width.toDp() } },
                onClick = onSkipClicked
            )
        }
        // Line breaks in the resource are replaced by spaces, so the title reflows as one centred
        // block at the available width.
        val title = stringResource(R.string.subscribe_to_get_unlimited_access_with_line_break)
            .replace("\n", " ")
        // Each highlight is a (start, end) pair found in the title; with no pairs, the plain
        // styled text below is used instead.
        val highlights = highlightRanges(title)
        if (highlights.isNotEmpty()) {
            // The highlight spans are added by range first, and then the title is appended with
            // its quote characters removed. Each span is blue, bold, and uses
            // titleHighlightTextSize.
            val text = buildAnnotatedString {
                for ((start, end) in highlights) {
                    addStyle(
                        SpanStyle(
                            color = colorResource(R.color.blue),
                            fontSize = AppTheme.dimens.titleHighlightTextSize,
                            fontWeight = FontWeight.Bold
                        ),
                        start,
                        end
                    )
                }
                append(title.replace("\"", ""))
            }
            // The annotated title auto-resizes and is centred inside the padding reserved for the
            // button.
            AnnotatedText(
                text = text,
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
                modifier = Modifier
                    .padding(horizontal = titleHorizontalPadding)
                    .align(Alignment.Center),
                textAlign = TextAlign.Center,
                autoResize = true
            )
        } else {
            // Without highlights, the title is drawn as bold H5 text that resizes, with the same
            // centring and padding.
            ModelText(
                textModel = TextModel(
                    text = title,
                    typeface = TextStyleType.H5,
                    style = FontWeightType.BOLD,
                    resize = true
                ),
                modifier = Modifier
                    .padding(horizontal = titleHorizontalPadding)
                    .align(Alignment.Center),
                textAlign = TextAlign.Center
            )
        }
    }
}
