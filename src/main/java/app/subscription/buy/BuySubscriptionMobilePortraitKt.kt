/*
 * Lays out the portrait phone version of the subscription purchase screen as one centered column:
 * a header with optional skip and close buttons and a title, a features area, and a bottom section
 * with plan cards, a buy button and a restore button. Data comes down as parameters, and every
 * user action goes back up through the callbacks, so the caller owns the selection. The per-item
 * selected flag styles each plan card, while selectedItem alone decides the buy button label. Each
 * card's animated scale is the only state these functions keep.
 */
package app.subscription.buy

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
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
import app.R
import billing3.SubscriptionListItem
import app.subscription.features.BasicListItem
import components.FeaturesSection
import app.ui.config.SubscriptionProduct
import app.ui.buttons.CloseButton
import app.tutorial2.TextActionButton as PlainTextButton
import app.ui.components3.smallSpacer as SmallVerticalSpacer
import app.tutorial2.Button as PrimaryButton
import app.ui.components3.extraSmallSpacer as TinyVerticalSpacer
import app.ui.components3.VerticalSpacer
import app.ui.components.WindowSize
import app.compose.text.ComposeText as AutoSizeText
import app.compose.text.FontWeightType
import app.compose.text.composeStringText as StyledText
import app.compose.text.ComposeText as ModelText
import app.compose.text.TextModel
import app.ui.theme.AppTheme
import app.ui.theme2.fontDimensionResource
import app.text.compose.findQuotedRanges
import app.ui.text.TextType

/**
 * Puts the header, the weighted features area and the purchase section in a fixed order between
 * spacers. Because only the features box is weighted, the header and purchase section keep their
 * natural height and the features area gets whatever height is left.
 */
@Composable
fun BuySubscriptionMobilePortrait(
    modifier: Modifier = Modifier,
    windowSize: WindowSize,
    features: List<BasicListItem>,
    items: List<SubscriptionListItem>,
    selectedItem: SubscriptionProduct?,
    showSkip: Boolean,
    showRestore: Boolean,
    showClose: Boolean,
    onBuyClicked: () -> Unit,
    onSubscriptionItemClicked: (SubscriptionListItem) -> Unit,
    onRestoreClicked: () -> Unit,
    onSkipClicked: () -> Unit,
    onBackPress: () -> Unit
) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        MobilePortrait(
            showSkip = showSkip,
            showRestore = showRestore,
            showClose = showClose,
            onSkipClicked = onSkipClicked,
            onBackPress = onBackPress
        )
        VerticalSpacer()
        // Modifier order matters here: padding is applied first, so the maxContentWidth cap and
        // fillMaxWidth act on the width inside the horizontal padding. BoxWithConstraints then
        // exposes that capped width as maxWidth.
        BoxWithConstraints(
            modifier = Modifier
                .padding(horizontal = AppTheme.dimens.paddingMedium)
                .weight(1f)
                .widthIn(max = AppTheme.dimens.maxContentWidth)
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally)
        ) {
            // FeaturesSection receives the constrained maxWidth together with windowSize, so it
            // can size its content from the real space left after padding and the width cap.
            FeaturesSection(Modifier, features, windowSize, maxWidth)
        }
        VerticalSpacer()
        BuySubscriptionSection(
            modifier = Modifier.padding(horizontal = AppTheme.dimens.paddingMedium),
            items = items,
            selectedItem = selectedItem,
            onBuyClicked = onBuyClicked,
            onSubscriptionItemClicked = onSubscriptionItemClicked,
            onRestoreClicked = onRestoreClicked
        )
    }
}

@Composable
private fun BuySubscriptionSection(
    modifier: Modifier = Modifier,
    items: List<SubscriptionListItem>,
    selectedItem: SubscriptionProduct?,
    onBuyClicked: () -> Unit,
    onSubscriptionItemClicked: (SubscriptionListItem) -> Unit,
    onRestoreClicked: () -> Unit
) {
    // With an empty plan list the whole section renders nothing, so the buy and restore buttons
    // disappear as well, not just the cards.
    if (items.isEmpty()) return
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            for (item in items) {
                SubscriptionItem(
                    modifier = Modifier.weight(1f),
                    item = item,
                    onSelect = onSubscriptionItemClicked
                )
            }
        }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            SmallVerticalSpacer()
            BuySubscriptionButton(
                freeTrial = selectedItem?.trialPlan != null,
                onBuyClicked = onBuyClicked
            )
            RestoreSubscriptionButton(onRestoreClicked = onRestoreClicked)
            VerticalSpacer()
        }
    }
}

@Composable
private fun BuySubscriptionButton(freeTrial: Boolean, onBuyClicked: () -> Unit) {
    val text = if (freeTrial) {
        stringResource(R.string.get_3_day_free_trial)
    } else {
        stringResource(R.string.subscribe)
    }
    // Kotlin's uppercase() is locale-invariant, so the first line of the button is upper-cased the
    // same way on every device locale.
    val upperText = text.uppercase()
    // Builds a two-line label: the upper-cased action text, a line break, then a smaller light
    // line made of the cancel-anytime and auto-renewable strings joined by one space.
    val title = buildAnnotatedString {
        append(upperText)
        append("\n")
        withStyle(
            SpanStyle(
                fontSize = fontDimensionResource(R.dimen.sp_10),
                fontWeight = FontWeight.Light
            )
        ) {
            append(stringResource(R.string.cancel_anytime))
            append(" ")
            append(stringResource(R.string.auto_renewable))
        }
    }
    PrimaryButton(
        modifier = Modifier
            .widthIn(max = AppTheme.dimens.maxContentWidth)
            .fillMaxWidth(),
        text = title,
        shape = RoundedCornerShape(AppTheme.dimens.paddingMedium),
        contentPadding = PaddingValues(vertical = AppTheme.dimens.paddingSmall),
        fontWeight = FontWeight.Bold,
        textStyle = MaterialTheme.typography.bodyLarge.copy(lineHeight = 16.sp),
        onClick = onBuyClicked
    )
}

@Composable
private fun MobilePortrait(
    modifier: Modifier = Modifier,
    showSkip: Boolean = false,
    showRestore: Boolean = false,
    showClose: Boolean = false,
    onSkipClicked: () -> Unit,
    onBackPress: () -> Unit
) {
    // The column fills the width, so align(Alignment.End) places the skip and close buttons at the
    // right edge while the title stays centered.
    Column(modifier = modifier.fillMaxWidth()) {
        if (showSkip) {
            PlainTextButton(
                modifier = Modifier.align(Alignment.End),
                text = stringResource(R.string.skip),
                onClick = onSkipClicked
            )
        }
        if (showClose) {
            CloseButton(
                modifier = Modifier.align(Alignment.End),
                onClick = onSkipClicked
            )
        }
        val title = stringResource(R.string.subscribe_to_get_unlimited_access_with_line_break)
        // Whether any quoted ranges are found decides which of the two text components draws the
        // title. Each range is destructured as a start and end pair.
        val quotedRanges = findQuotedRanges(title)
        if (quotedRanges.isNotEmpty()) {
            // Quoted parts of the title are highlighted and the quotes are dropped
            val highlightedTitle = buildAnnotatedString {
                for ((start, end) in quotedRanges) {
                    addStyle(
                        SpanStyle(
                            color = colorResource(R.color.blue),
                            fontSize = AppTheme.dimens.titleTextSize,
                            fontWeight = FontWeight.Bold
                        ),
                        start,
                        end
                    )
                }
                append(title.replace("\"", ""))
            }
            // The highlighted title is capped at two lines with auto-resize turned on, using the
            // headlineSmall style in bold as the base for text outside the highlighted spans.
            AutoSizeText(
                highlightedTitle,
                MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold),
                Modifier.align(Alignment.CenterHorizontally),
                TextAlign.Center,
                maxLines = 2,
                autoResize = true
            )
        } else {
            // Without quotes, the whole title goes through a TextModel as bold H5 text, also
            // capped at two lines with resizing enabled.
            ModelText(
                TextModel(title, TextType.H5, FontWeightType.BOLD, maxLines = 2, resize = true),
                Modifier.align(Alignment.CenterHorizontally),
                TextAlign.Center
            )
        }
    }
}

@Composable
private fun SubscriptionItem(
    modifier: Modifier = Modifier,
    item: SubscriptionListItem,
    onSelect: (SubscriptionListItem) -> Unit
) {
    // Selected cards animate toward full size and unselected ones toward 0.75. Because scale only
    // affects drawing, every card keeps the same layout slot in the row whatever its scale.
    val scale by animateFloatAsState(
        targetValue = if (item.selected) 1.0f else 0.75f,
        label = "subscription_item_scale"
    )
    val product = item.item
    val backgroundColor = if (item.selected) {
        colorResource(R.color.blue)
    } else {
        colorResource(R.color.light_grey_opt_30)
    }
    // Text is white on the blue selected background and black on the light grey unselected one.
    val textColorRes = if (item.selected) R.color.white_color else R.color.black
    // clip comes before background so the fill gets rounded corners. clickable comes before
    // padding, so taps anywhere on the card, padding included, select this item.
    Column(
        modifier = modifier
            .scale(scale)
            .clip(RoundedCornerShape(AppTheme.dimens.paddingMedium))
            .background(backgroundColor)
            .clickable { onSelect(item) }
            .padding(AppTheme.dimens.paddingMedium)
    ) {
        val periodTitle = getProductTitle(product.type)
        StyledText(
            style = MaterialTheme.typography.bodyLarge,
            fontWeight = FontWeight.Medium,
            text = periodTitle,
            color = colorResource(textColorRes)
        )
        TinyVerticalSpacer()
        Row(
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingExtraSmall),
            verticalAlignment = Alignment.Bottom
        ) {
            val priceText = buildAnnotatedString {
                append(product.basePlan.price.formattedPrice)
                // The save badge is shown only when the product has a discount. Without one, the
                // price text is just the formatted base price.
                if (product.discount != null) {
                    append(" ")
                    withStyle(SpanStyle(fontSize = 10.sp, fontWeight = FontWeight.ExtraBold)) {
                        // The discount is passed to String.format on the save string, and a
                        // percent sign is appended after the result. With a discount of 20 and a
                        // placeholder in the string, the badge ends in "20%". String.format uses
                        // the default locale.
                        append(String.format(stringResource(R.string.save), product.discount) + "%")
                    }
                }
            }
            StyledText(
                modifier = Modifier,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Medium,
                text = priceText,
                color = colorResource(if (item.selected) textColorRes else R.color.blue)
            )
        }
        Spacer(Modifier.height(AppTheme.dimens.spacingSmall))
        // The description is derived from the product type, the formatted base price and whether a
        // trial plan exists, so trial and non-trial products of the same type can read
        // differently.
        val description = getProductDescription(
            product.type,
            product.basePlan.price.formattedPrice,
            product.trialPlan != null
        )
        Text(
            text = description,
            color = colorResource(textColorRes),
            fontSize = 10.sp,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
