/*
 * Shows a paged setup guide for wide landscape screens inside a caller's Column. A horizontal
 * pager fills the remaining height, and each page shows an image beside its title, description,
 * page dots and a skip action. The page count comes from the state's pages list. A derived
 * last-page flag picks which action is offered: on the last page the in-page skip button fades out
 * and a continue button below the pager fades in. Both buttons call the same navigation callback,
 * so skipping and finishing lead to the same place.
 */
package app.pairdevice.guide

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.tutorial2.RoundCornerButton as roundCornerButton
import app.ui.iconbutton.Button
import app.image.transform.loadImagePainterContent
import model.PairDeviceGuideItemsState
import resources.R
import app.ui.components3.largeSpacer
import app.ui.components3.mediumSpacer
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import text.TextStyleType
import app.compose.text.composeText

@Composable
internal fun ColumnScope.PairDeviceGuideTabletLandscape(
    uiState: PairDeviceGuideItemsState,
    navigateToNextScreen: () -> Unit
) {
    // The pageCount lambda reads uiState.pages.size each time the pager asks, so a new list of a
    // different size changes the page count without recreating the pager state.
    val pagerState =
        rememberPagerState(pageCount = { pageCount(uiState) })
    // Keyed on currentPage and uiState, so the derived flag is rebuilt whenever either changes. It is true
    // only when currentPage equals pages.lastIndex. With 4 pages that means page 3; with no pages
    // lastIndex is -1, so it is never true.
    val isLastPage =
        remember(pagerState.currentPage, uiState) { derivedStateOf { isLastPage(pagerState, uiState) } }
    mediumSpacer()
    // weight(1f) gives the pager all the vertical space left in the parent Column after the
    // spacers and the continue button, which is why this function needs the ColumnScope receiver.
    // index stays below pages.size because the count comes from the same list.
    HorizontalPager(state = pagerState, modifier = Modifier.fillMaxWidth().weight(1f)) { index ->
        PairDeviceGuideLandscapeItem(
            item = uiState.pages[index],
            pagerState = pagerState,
            isButtonShown = isButtonVisible(isLastPage),
            isFirstPage = index == 0,
            onNextClick = navigateToNextScreen
        )
    }
    // This align is the ColumnScope version, so the continue button is centred horizontally in the
    // caller's column rather than inside the pager.
    AnimatedVisibility(
        visible = isButtonVisible(isLastPage),
        modifier = Modifier.align(Alignment.CenterHorizontally)
    ) {
        Button(
            modifier = Modifier.widthIn(min = 150.dp),
            text = stringResource(R.string.common_continue),
            onClick = navigateToNextScreen
        )
    }
    mediumSpacer()
}

/**
 * An empty pages list gives 0 pages, so the pager shows nothing and no indicator dots are drawn.
 */
private fun pageCount(uiState: PairDeviceGuideItemsState) = uiState.pages.size

private fun isLastPage(
    pagerState: PagerState,
    uiState: PairDeviceGuideItemsState
) = pagerState.currentPage == uiState.pages.lastIndex

/**
 * Reading value during composition subscribes the caller to the derived state, so it recomposes
 * when the boolean flips rather than on every page change.
 */
private fun isButtonVisible(state: State<Boolean>): Boolean {
    return state.value
}

@Composable
private fun PairDeviceGuideLandscapeItem(
    modifier: Modifier = Modifier,
    item: app.pairing.PairDeviceGuideItem,
    pagerState: PagerState,
    isButtonShown: Boolean,
    isFirstPage: Boolean,
    onNextClick: () -> Unit
) {
    // The image box and the text column each get weight(1f), so they split the row's width evenly
    // with 16 dp between them.
    Row(
        modifier = modifier
            .fillMaxSize(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier.fillMaxHeight().weight(1f),
            contentAlignment = Alignment.Center
        ) {
            loadImagePainterContent(item.image)
        }
        Column(
            modifier = Modifier.weight(1f).fillMaxHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            mediumSpacer()
            composeText(
                textModel = TextModel(
                    text = item.title,
                    typeface = TextStyleType.H5,
                    style = FontWeightType.BOLD,
                ),
            )
            largeSpacer()
            composeText(
                textModel = TextModel(
                    text = item.description,
                    typeface = TextStyleType.BODY_1,
                ),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
            AnimatedVisibility(
                visible = isFirstPage
            ) {
            }
            largeSpacer()
            AnimatedVisibility(
                visible = isButtonShown
            ) {
            }
            largeSpacer()
            // Page indicator: one outlined dot per page, the current one filled
            Row(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // With 3 pages and currentPage 1, three 10 dp circles are drawn. Only the middle
                // one is filled grey, and the other two show only their 1 dp grey ring over a
                // transparent fill.
                repeat(pagerState.pageCount) { iteration ->
                    val dotModifier = Modifier
                        .size(10.dp)
                        .clip(CircleShape)
                        .border(1.dp, colorResource(R.color.grey), CircleShape)
                    val color =
                        if (pagerState.currentPage == iteration) colorResource(R.color.grey) else Color.Transparent
                    Box(
                        modifier = dotModifier
                            .background(
                                color = color
                            )
                    )
                }
            }
            // The flag is passed to every page item, not just the visible one. So every page hides
            // or shows skip together, and it shows on every page except the last: with 4 pages, on
            // pages 0 to 2.
            AnimatedVisibility(
                visible = isButtonShown.not(),
            ) {
                Column {
                    largeSpacer()
                    roundCornerButton(
                        modifier = Modifier.widthIn(min = 60.dp),
                        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 4.dp),
                        text = stringResource(R.string.skip),
                        onClick = onNextClick
                    )
                }
            }
        }
    }
}
