/*
 * Shows a list of features as a swipeable carousel of cards with a row of dots below it.
 * FeaturesSection splits the list into pages by window width and picks heights and a text style by
 * device category. It then hosts a HorizontalPager whose pages are FeatureItem cards. Each card
 * reports its measured height back into shared state, so all pages grow to the tallest one
 * measured. FeatureItem reads the same PagerState to dim cards by their distance from the current
 * page, and FeatureItemContent draws each feature as an icon beside its text.
 */
package ui.features

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import kotlin.math.abs
import kotlin.ranges.coerceIn
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.compose.text.ComposeText
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import billing3.Feature
import app.activity.WindowSize
import app.activity.DeviceCategory
import app.activity.WidthClass
import app.activity.isLandscape

/**
 * Horizontally paged groups of features with a page indicator below them.
 */
@Composable
fun FeaturesSection(
    modifier: Modifier = Modifier
    , features: List<Feature>
    , windowSize: WindowSize
    , density: Density = LocalDensity.current
) {
    // Compact portrait windows put 3 features on a page and every other window puts 4; for
    // example, 10 features in compact portrait give pages of 3, 3, 3 and 1. The remember key is
    // only features.size, so a new window width or a new list of the same size keeps the old
    // grouping.
    val rows by remember(features.size) {
        mutableStateOf(
            when (windowSize.width) {
                WidthClass.Compact -> if (windowSize.category.isLandscape()) features.chunked(4) else features.chunked(3)
                WidthClass.Medium, WidthClass.Expanded -> features.chunked(4)
            }
        )
    }

    // (minimum section height, initial page height, text style) for the device category
    val headingStyle = remember(windowSize.category) {
        // Keyed on the category alone, so these values are chosen again only when the category
        // changes, and each category maps to its own triple.
        mutableStateOf(
            when (windowSize.category) {
                DeviceCategory.MOBILE_PORTRAIT -> Triple(220.dp, 190.dp, TextStyleType.CAPTION)
                DeviceCategory.TABLET_PORTRAIT -> Triple(250.dp, 200.dp, TextStyleType.BODY_2)
                DeviceCategory.MOBILE_LANDSCAPE -> Triple(160.dp, 130.dp, TextStyleType.CAPTION)
                DeviceCategory.TABLET_LANDSCAPE -> Triple(200.dp, 150.dp, TextStyleType.BODY_2)
            }
        )
    }
    // initialPageHeight only seeds calculatedHeight, whose remember has no key, so a later
    // category change updates minHeight and typeface but leaves the measured page height as it
    // was.
    val (minHeight, initialPageHeight, typeface) = headingStyle.value

    // tallest page measured so far, so that all pages share one height
    var calculatedHeight by remember { mutableStateOf(initialPageHeight) }

    // The page count lambda reads rows, so it follows the current grouping; an empty feature list
    // gives zero pages and no dots.
    val pagerState = rememberPagerState(pageCount = { rows.size })
    Column(
        modifier = modifier
            .heightIn(min = minHeight)
            .fillMaxWidth()
        , verticalArrangement = Arrangement.spacedBy(dimensionResource(DimenIds.dp_8))
        , horizontalAlignment = Alignment.CenterHorizontally
    ) {
        HorizontalPager(
            state = pagerState
            , modifier = Modifier.fillMaxWidth()
            , contentPadding = PaddingValues(horizontal = dimensionResource(DimenIds.dp_24))
            , pageSpacing = dimensionResource(DimenIds.dp_16)
        ) { page ->
            FeatureItem(
                modifier = Modifier
                    .heightIn(min = calculatedHeight)
                    .onSizeChanged { size ->
                        val height = with(density) { size.height.toDp() }
                        // The shared height only grows. A shorter page leaves it alone, and a
                        // taller one raises it, which recomposes every page with the larger
                        // heightIn minimum. For example, pages measuring 180dp and then 210dp
                        // leave every page at least 210dp tall. The size is measured before
                        // FeatureItem adds its padding, so the padding is included.
                        if (calculatedHeight < height) {
                            calculatedHeight = height
                        }
                    }
                , pagerState = pagerState // keep passing pagerState to compute per-page alpha
                , index = page
                , items = rows[page]
                , isLandscape = windowSize.category.isLandscape()
                , typeface = typeface
                , spacing = when (windowSize.category) {
                    // Sets the vertical gap between feature rows inside a card: 8dp-resource
                    // spacing on mobile and 16dp-resource spacing on tablets.
                    DeviceCategory.MOBILE_PORTRAIT, DeviceCategory.MOBILE_LANDSCAPE -> dimensionResource(DimenIds.dp_8)
                    DeviceCategory.TABLET_PORTRAIT, DeviceCategory.TABLET_LANDSCAPE -> dimensionResource(DimenIds.dp_16)
                }
            )
        }
        // pager indicator
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally)
                .padding(bottom = dimensionResource(DimenIds.dp_8))
            , horizontalArrangement = Arrangement.Center
        ) {
            // Draws one dot per page, and the dot of pagerState.currentPage turns blue. Because
            // currentPage is read during composition, the dots recompose as the page changes.
            repeat(pagerState.pageCount) { it ->
                val color = if (pagerState.currentPage == it) ColorValueResources.blue else ColorValueResources.grey
                Box(modifier = Modifier
                    .padding(2.dp)
                    .clip(CircleShape)
                    .background(colorResource(color))
                    .size(dimensionResource(DimenIds.dp_8))
                )
            }
        }
    }
}

/**
 * Draws one page card, a rounded grey box whose alpha is tied to the pager position, holding its
 * features in one column, or in two when the window is in landscape.
 */
@Composable
fun FeatureItem(
    modifier: Modifier = Modifier
    , pagerState: PagerState
    , index: Int
    , items: List<Feature>
    , isLandscape: Boolean
    , typeface: TextStyleType
    , spacing: Dp = dimensionResource(DimenIds.dp_8)
) {
    // The caller's modifier comes first, so its heightIn minimum and size listener apply to the
    // whole card, padding included. Pager state is read inside the graphicsLayer block, so
    // scrolling updates alpha at the layer stage and doesn't recompose the card. Alpha works like
    // this: with currentPage 2, an offset fraction of 0.3 and index 3, the distance is |2 - 3 +
    // 0.3| = 0.7, so alpha = lerp(0.5, 1, 0.3) = 0.65.
    val boxModifier = modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(dimensionResource(DimenIds.dp_16)))
        .background(colorResource(ColorValueResources.grey_opt_10))
        .padding(dimensionResource(DimenIds.dp_16))
        .graphicsLayer {
            // per-page alpha: fades from 1 on the current page to 0.5 one page away
            alpha = lerp(0.5f, 1f, 1f - abs(pagerState.currentPage - index + pagerState.currentPageOffsetFraction).coerceIn(0f, 1f))
        }

    Box(modifier = boxModifier) {
        Column(verticalArrangement = Arrangement.spacedBy(spacing)) {
            // In landscape, features are paired and each takes weight 1 of its row; with an odd
            // count, the last feature sits alone and its weight stretches it across the full row.
            if (isLandscape) {
                // two features per row
                items.chunked(2).forEach { pair ->
                    Row(modifier = Modifier.fillMaxWidth()) {
                        pair.forEach { feature ->
                            FeatureItemContent(
                                modifier = Modifier.weight(1f)
                                , description = feature.argument
                                , descriptionRes = feature.descriptionRes
                                , iconRes = feature.icon
                                , typeface = typeface
                            )
                        }
                    }
                }
            } else {
                // In portrait, each feature gets its own full-width line.
                items.forEach { feature ->
                    FeatureItemContent(
                        modifier = Modifier.fillMaxWidth()
                        , description = feature.argument
                        , descriptionRes = feature.descriptionRes
                        , iconRes = feature.icon
                        , typeface = typeface
                    )
                }
            }
        }
    }
}

/* ---------- FeatureItemContent composable (Row content) ---------- */

@Composable
private fun FeatureItemContent(modifier: Modifier = Modifier
                               , description: String?
                               , descriptionRes: Int
                               , iconRes: Int
                               , typeface: TextStyleType) {
    // the optional argument fills the placeholder of the string resource
    val text = if (description == null) stringResource(descriptionRes) else stringResource(descriptionRes, description)
    // Centres the icon and the text vertically against each other, so text that wraps to several
    // lines stays level with its icon.
    Row(
        modifier = modifier
        , horizontalArrangement = Arrangement.spacedBy(dimensionResource(DimenIds.dp_8))
        , verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is a fixed 24dp-resource square. Its content description is the string resource
        // read without the argument.
        Image(
            painter = painterResource(iconRes)
            , contentDescription = stringResource(descriptionRes)
            , modifier = Modifier.size(dimensionResource(DimenIds.dp_24))
        )
        // The text uses the typeface chosen by device category in FeaturesSection and the same
        // grey as the inactive dots.
        ComposeText(TextModel(text = text, typeface = typeface, color = ColorValueResources.grey))
    }
}
