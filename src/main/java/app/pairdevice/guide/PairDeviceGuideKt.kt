/*
 * Renders a portrait pairing guide as a swipeable pager of the items in PairDeviceGuideUiState,
 * followed by a row of page indicator dots and one bottom action button. The pager state holds the
 * current page, and a derived isLastPage flag read from it feeds every page and chooses between a
 * skip button and a continue button. Both buttons call the same navigateToNextScreen callback.
 * Each page is drawn by updateGuideItem, which stacks the item's image above its title and
 * description.
 */
package app.pairdevice.guide

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import app.image.transform.ImageLoader
import app.pairing.PairDeviceGuideItem
import app.pairing.PairDeviceGuideUiState
import app.tutorial2.RoundCornerButton as roundCornerButton
import app.ui.components3.extraSmallSpacer
import app.ui.components3.largeSpacer
import app.ui.components3.mediumSpacer
import app.ui.iconbutton.Button
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds

@Composable
fun ColumnScope.updatePairDeviceGuideMobilePortrait(
    uiState: PairDeviceGuideUiState,
    navigateToNextScreen: () -> Unit,
) {
    // The page count is read from uiState.items.size through a lambda, so the pager follows the
    // list's current length rather than a fixed count.
    val pagerState = rememberPagerState {
        uiState.items.size
    }
    // Keyed on the current page and the item list, the flag is true only when the current page
    // equals lastIndex; with three items it turns true on page 2, and with an empty list lastIndex
    // is -1, so it stays false.
    val isLastPage by remember(pagerState.currentPage, uiState.items) {
        derivedStateOf { pagerState.currentPage == uiState.items.lastIndex }
    }
    mediumSpacer()
    // weight(1f) gives the pager all vertical space left over by the spacers, dots and button in
    // the enclosing column. Every page receives the same pager-wide isLastPage value as isActive,
    // while isSelected is true only for page 0.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxWidth().weight(1f),
    ) { page ->
        updateGuideItem(
            item = uiState.items[page],
            isActive = isLastPage,
            isSelected = page == 0,
        )
    }
    mediumSpacer()
    Row(
        modifier = Modifier.align(Alignment.CenterHorizontally),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Page indicator dots; the current page is filled
        repeat(pagerState.pageCount) { iteration ->
            val border = colorResource(ColorValueResources.grey)
            // Every dot gets the same grey border, so only the current page's dot is filled and
            // the others show as outlines.
            val background = if (pagerState.currentPage == iteration) {
                colorResource(ColorValueResources.grey)
            } else {
                Color.Transparent
            }
            Box(
                modifier = Modifier
                    .size(10.dp)
                    .clip(CircleShape)
                    .border(1.dp, border, CircleShape)
                    .background(background),
            )
        }
    }
    largeSpacer()
    // When isLastPage flips, the button swaps with an animation instead of changing abruptly;
    // going back from the last page brings the skip button back.
    AnimatedContent(
        targetState = isLastPage,
        modifier = Modifier.align(Alignment.CenterHorizontally),
    ) { isLastPage ->
        if (isLastPage) {
            // On the last page a wider continue button, at least 150 dp, replaces skip and still
            // calls navigateToNextScreen.
            Button(
                modifier = Modifier.widthIn(min = 150.dp),
                text = stringResource(StringResourceIds.common_continue),
                onClick = navigateToNextScreen,
            )
        } else {
            // Before the last page, a compact skip button lets the user leave the guide early
            // through the same callback as continue.
            roundCornerButton(
                modifier = Modifier.widthIn(min = 60.dp),
                contentPadding = PaddingValues(horizontal = 14.dp, vertical = 4.dp),
                text = stringResource(StringResourceIds.skip),
                onClick = navigateToNextScreen,
            )
        }
    }
    largeSpacer()
}

@Composable
private fun updateGuideItem(
    modifier: Modifier = Modifier,
    item: PairDeviceGuideItem,
    isActive: Boolean,
    isSelected: Boolean,
) {
    Column(
        modifier = modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This box and the text column below both use weight(1f), so the page height is split
        // evenly between the image and the text.
        Box(
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentAlignment = Alignment.Center,
        ) {
            // The item's image data is handed to ImageLoader, and the result is centred in the top
            // half of the page.
            ImageLoader.loadImagePainterContent(
                data = item.image
            )
        }
        Column(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            composeText(
                textModel = TextModel(
                    text = item.title,
                    textStyle = TextStyle.H5,
                    fontWeightType = FontWeightType.BOLD,
                ),
            )
            largeSpacer()
            // The description fills the width and is centred, so multi-line text stays aligned
            // under the title.
            composeText(
                textModel = TextModel(
                    text = item.description,
                    textStyle = TextStyle.BODY_1,
                ),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
            )
            AnimatedVisibility(
                visible = isSelected,
            ) {
            }
            extraSmallSpacer()
            AnimatedVisibility(
                visible = isActive,
            ) {
            }
        }
    }
}
