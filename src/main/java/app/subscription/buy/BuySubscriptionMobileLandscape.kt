/*
 * Lays out the landscape phone version of a subscription purchase screen in Jetpack Compose: a
 * title bar across the top, then a row split 60/40 between a scrollable purchase column and a
 * features panel. The public entry composable passes the caller's flags and callbacks straight
 * down. Apart from the scroll position, each card's scale animation and the title's measured
 * button width, it keeps no state. Tapping a plan card only reports that item through
 * onSubscriptionItemClicked. The highlight changes only when the caller sends back items with
 * updated selected flags. The title section is public as well and can be used on its own.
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import app.compose.text.TextModel
import app.compose.text.TextType
import app.compose.text.TextWeight
import app.compose.text.composeAnnotatedText
import app.compose.text.composeStringText
import app.compose.text.composeText
import app.compose.text.ComposeText as resizeableText
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.StringResourceIds
import app.text.compose.findQuotedRanges
import app.ui.buttons.CloseButton as crossButton
import app.tutorial2.Button as filledButton
import app.tutorial2.TextActionButton as textButton
import app.ui.components3.WindowSize
import app.ui.components3.extraSmallSpacer
import app.ui.components3.largeSpacer
import app.ui.components3.mediumSpacer
import app.ui.config.SubscriptionProduct
import components.FeaturesSection
import app.ui.theme2.AppTheme
import app.ui.theme2.textUnitResource as dimensionSpResource
import billing3.Feature
import billing3.SubscriptionListItem

/**
 * The modifier goes to the outer column, whose children are spaced by the theme's medium padding.
 * windowSize and features reach only the features panel, while isLoading, isRestoring and
 * isSkipVisible reach only the title section.
 */
@Composable
fun BuySubscriptionMobileLandscape(
    modifier: Modifier = Modifier,
    windowSize: WindowSize,
    features: List<Feature>,
    items: List<SubscriptionListItem>,
    subscriptionProduct: SubscriptionProduct?,
    isLoading: Boolean,
    isRestoring: Boolean,
    isSkipVisible: Boolean,
    onBuyClicked: () -> Unit,
    onSubscriptionItemClicked: (SubscriptionListItem) -> Unit,
    onRestoreClicked: () -> Unit,
    onSkipClicked: () -> Unit,
    onBackPress: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.paddingMedium)
    ) {
        TitleSectionMobileLandscape(
            isLoading = isLoading,
            isRestoring = isRestoring,
            isSkipVisible = isSkipVisible,
            onSkipClicked = onSkipClicked,
            onBackPress = onBackPress,
        )

        // weight(1f) gives this row all the height left below the title, so both panes share what
        // remains of the screen.
        Row(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.paddingMedium)
        ) {
            // The 0.6 and 0.4 weights split the row width left after spacing; for example, 600dp
            // of free width gives 360dp to the purchase pane and 240dp to the features panel.
            BuySubscriptionSection(
                modifier = Modifier
                    .weight(0.6f),
                items = items,
                subscriptionProduct = subscriptionProduct,
                onBuyClicked = onBuyClicked,
                onSubscriptionItemClicked = onSubscriptionItemClicked,
                onRestoreClicked = onRestoreClicked
            )
            // BoxWithConstraints exposes maxHeight, the height this box gets after its 16dp bottom
            // padding, and FeaturesSection receives it to size itself.
            BoxWithConstraints(
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .weight(0.4f)
                    .fillMaxHeight()
                    .align(Alignment.CenterVertically),
                contentAlignment = Alignment.Center
            ) {
                FeaturesSection(
                    modifier = Modifier,
                    features = features,
                    windowSize = windowSize,
                    maxHeight = maxHeight,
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
    onRestoreClicked: () -> Unit,
) {
    // With an empty items list the section returns before emitting anything, so no plan cards, buy
    // button or restore button are drawn.
    if (items.isEmpty()) return

    // verticalScroll lets the column grow past the pane height on short landscape screens; the
    // Center arrangement only shows when the content fits.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Every card has weight 1f, so N items split the row width evenly; heightIn sets only
            // a minimum height taken from the theme.
            items.forEach { item ->
                SubscriptionItem(
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(min = AppTheme.dimens.subscriptionItemHeight),
                    item = item,
                    onClick = onSubscriptionItemClicked
                )
            }
        }

        mediumSpacer()

        // trial is true only when the product has a trial plan; a null subscriptionProduct gives
        // false, so the plain subscribe label is shown.
        BuySubscriptionButton(
            trial = subscriptionProduct?.trialPlan != null,
            onClick = onBuyClicked
        )

        RestoreSubscriptionButton(
            onRestoreClicked = onRestoreClicked
        )

        largeSpacer()
    }
}

@Composable
private fun SubscriptionItem(
    modifier: Modifier = Modifier,
    item: SubscriptionListItem,
    onClick: (SubscriptionListItem) -> Unit
) {
    // The selected card animates to full size and the others shrink to 80 percent. Scaling is
    // applied when drawing, so unselected cards keep their full layout slot and only look smaller.
    val scale = animateFloatAsState(
        targetValue = if (item.selected) 1.0f else 0.8f,
        label = "subscription_item_scale"
    )

    val subscriptionProduct = item.item

    val backgroundColor = if (item.selected) {
        colorResource(ColorValueResources.blue)
    } else {
        colorResource(ColorValueResources.light_grey_opt_30)
    }

    // textColor holds a resource id, not a color; each use resolves it with colorResource.
    val textColor = if (item.selected) {
        ColorValueResources.white_color
    } else {
        ColorValueResources.black
    }

    // Modifier order matters here: scale comes before clip and background, so the rounded fill
    // shrinks with the card. clickable comes before padding, so the padded area also takes taps.
    Column(
        modifier = modifier
            .fillMaxHeight()
            .scale(scale.value)
            .clip(RoundedCornerShape(AppTheme.dimens.paddingMedium))
            .background(backgroundColor)
            .clickable {
                onClick(item)
            }
            .padding(
                horizontal = AppTheme.dimens.paddingMedium,
                vertical = AppTheme.dimens.paddingLarge
            ),
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        Column {
            val type = getProductTitle(subscriptionProduct.type)

            composeStringText(
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Medium,
                text = type,
                color = colorResource(textColor)
            )

            // The percent sign is appended after formatting, so the resource string does not carry
            // it. With no discount, save is empty and the price line ends in two trailing spaces.
            val save = subscriptionProduct.discount?.let { discount ->
                stringResource(StringResourceIds.save).format(discount) + "%"
            } ?: ""

            // The price line holds the formatted base price, two spaces, then the save label drawn
            // smaller at the 10sp dimension and extra bold.
            val price = buildAnnotatedString {
                append(subscriptionProduct.basePlan.price.formattedPrice)
                append("  ")
                withStyle(
                    SpanStyle(
                        fontSize = dimensionSpResource(DimenIds.sp_10),
                        fontWeight = FontWeight.ExtraBold
                    )
                ) {
                    append(save)
                }
            }

            extraSmallSpacer()

            // A selected card shows the price in its white text color; an unselected card shows it
            // in blue rather than the black used for its other text.
            composeAnnotatedText(
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Medium,
                text = price,
                color = colorResource(if (item.selected) textColor else ColorValueResources.blue)
            )
        }

        // SpaceBetween on the card pushes this description to the bottom and keeps the title and
        // price block at the top.
        composeStringText(
            style = MaterialTheme.typography.labelSmall,
            fontSize = dimensionSpResource(DimenIds.sp_10),
            text = getProductDescription(
                subscriptionProduct.type,
                subscriptionProduct.basePlan.price.formattedPrice,
                subscriptionProduct.trialPlan != null
            ),
            color = colorResource(textColor)
        )
    }
}

@Composable
private fun BuySubscriptionButton(
    trial: Boolean,
    onClick: () -> Unit
) {
    // Only this main label is uppercased; the smaller second line keeps the case of its resources.
    val text = if (trial) {
        stringResource(StringResourceIds.get_3_day_free_trial)
    } else {
        stringResource(StringResourceIds.subscribe)
    }.uppercase()

    val linkStyle = SpanStyle(
        fontSize = dimensionSpResource(DimenIds.sp_10),
        fontWeight = FontWeight.Light
    )

    // One annotated string makes two lines: the main label, a newline, then the cancel-anytime and
    // auto-renewable texts joined by a space in a light 10sp style.
    val buttonText = buildAnnotatedString {
        append(text)
        append("\n")
        withStyle(linkStyle) {
            append(stringResource(StringResourceIds.cancel_anytime))
            append(" ")
            append(stringResource(StringResourceIds.auto_renewable))
        }
    }


    // The 260dp minimum width keeps the button wide even with short labels. The 16sp line height
    // keeps the two text lines close, and the button is always enabled.
    filledButton(
        modifier = Modifier
            .widthIn(min = 260.dp),
        text = buttonText,
        shape = RoundedCornerShape(AppTheme.dimens.paddingMedium),
        contentPadding = PaddingValues(
            horizontal = AppTheme.dimens.paddingLarge,
            vertical = AppTheme.dimens.paddingSmall
        ),
        fontWeight = FontWeight.Bold,
        textStyle = MaterialTheme.typography.bodyLarge.copy(lineHeight = 16.sp),
        enabled = true,
        onClick = onClick,
    )
}

/**
 * Draws the title bar: an optional button at the end and a centered title. density defaults to
 * LocalDensity and turns the button's measured pixel width into dp.
 */
@Composable
fun TitleSectionMobileLandscape(
    modifier: Modifier = Modifier,
    density: Density = LocalDensity.current,
    isLoading: Boolean = false,
    isRestoring: Boolean = false,
    isSkipVisible: Boolean = false,
    onSkipClicked: () -> Unit,
    onBackPress: () -> Unit
) {
    // Starts at 0dp and holds the width of the end button that was measured last. The title uses
    // it as padding on both sides, so the text stays centered while keeping clear of the button;
    // for example, a 48dp button gives 48dp padding left and right.
    val textWidthValue = remember { mutableStateOf(0.dp) }

    Box(
        modifier = modifier
            .fillMaxWidth(),
    ) {
        // While isLoading is true, a text skip button is drawn at the end and calls onSkipClicked.
        if (isLoading) {
            textButton(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .onSizeChanged { size ->
                        textWidthValue.value = with(density) { size.width.toDp() }
                    },
                text = stringResource(StringResourceIds.skip),
                onClick = onSkipClicked,
            )
        }

        // When isSkipVisible is true, a close icon is drawn at the same end position and also
        // calls onSkipClicked.
        if (isSkipVisible) {
            crossButton(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .onSizeChanged { size ->
                        textWidthValue.value = with(density) { size.width.toDp() }
                    },
                onClick = onSkipClicked,
            )
        }

        // Newlines in the resource become spaces, so the landscape title wraps as ordinary flowing
        // text.
        val text = stringResource(StringResourceIds.subscribe_to_get_unlimited_access_with_line_break)
            .replace("\n", " ")

        // Each range returned here is destructured below into start and end offsets that bound a
        // style span.
        val quotedRanges = text.findQuotedRanges()

        // Horizontal padding keeps the title clear of the button drawn at the end
        if (quotedRanges.isNotEmpty()) {
            // Each quoted range gets a blue, bold span at the theme's title text size, and the
            // displayed text has its double quotes removed.
            val annotatedText = buildAnnotatedString {
                quotedRanges.forEach { (start, end) ->
                    addStyle(
                        SpanStyle(
                            color = colorResource(ColorValueResources.blue),
                            fontSize = AppTheme.dimens.titleTextSize,
                            fontWeight = FontWeight.Bold
                        ),
                        start,
                        end
                    )
                }
                append(text.replace("\"", ""))
            }

            // autoResize is set so the title can be resized to fit the space left between the
            // paddings.
            resizeableText(
                text = annotatedText,
                style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold),
                modifier = Modifier
                    .padding(horizontal = textWidthValue.value)
                    .align(Alignment.Center),
                textAlign = TextAlign.Center,
                autoResize = true,
            )
        } else {
            // With no quoted ranges, the title falls back to plain bold H5 text with resize turned
            // on, using the same padding and centering.
            composeText(
                textModel = TextModel(
                    text = text,
                    typeface = TextType.H5,
                    style = TextWeight.BOLD,
                    resize = true
                ),
                modifier = Modifier
                    .padding(horizontal = textWidthValue.value)
                    .align(Alignment.Center),
                textAlign = TextAlign.Center,
            )
        }
    }
}
