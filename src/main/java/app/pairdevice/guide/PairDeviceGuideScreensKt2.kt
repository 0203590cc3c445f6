/*
 * Renders a landscape, paged guide for pairing a device. Each page shows an image beside a title,
 * a description and either page dots or a continue action. PairDeviceGuideMobileLandscape owns the
 * PagerState and works out whether the pager sits on the last page. It passes that flag, the
 * page's own index and the shared PagerState to PairDeviceGuideItem for each page, and the item
 * reads the PagerState to draw its dots. Leaving the guide happens only through the continue
 * button, which calls navigateToNextScreen.
 */
package app.pairdevice.guide

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import app.compose.text.composeText
import app.resources3.R
import app.ui.components3.mediumSpacer
import app.pairing.PairDeviceGuidePage
import app.ui.iconbutton.ComposeButton as composeButton
import app.pairing.PairDeviceGuideUiState
import app.image.transform.loadImagePainterContent

/**
 * Lays out one guide page as a Row of two equal halves, with the image on the left and the text
 * and controls on the right. isFirstPage and isLastPage switch animated sections on and off, and
 * pagerState is read only to draw the indicator dots.
 */
@Composable
fun PairDeviceGuideItem(
    modifier: Modifier = Modifier,
    item: PairDeviceGuidePage,
    pagerState: PagerState,
    isLastPage: Boolean,
    isFirstPage: Boolean,
    navigateToNextScreen: () -> Unit,
) {
    Row(
        modifier = modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Both children use weight 1f, so they split whatever width is left after the 16dp gap
        // evenly.
        Box(
            modifier =
                Modifier
                    .fillMaxHeight()
                    .weight(weight = 1f),
            contentAlignment = Alignment.Center,
        ) {
            loadImagePainterContent(item.image)
        }

        Column(
            modifier =
                Modifier
                    .weight(weight = 1f)
                    .fillMaxHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            mediumSpacer()

            composeText(
                textModel =
                    TextModel(
                        text = item.title,
                        style = TextStyleType.H5,
                        typeface = FontWeightType.BOLD,
                    ),
            )

            composeText(
                textModel =
                    TextModel(
                        text = item.description,
                        style = TextStyleType.BODY_1,
                    ),
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )

            // Adds extra vertical space only on the page whose index is 0.
            AnimatedVisibility(visible = isFirstPage) {
                mediumSpacer()
            }

            // On the last page, the instruction text and the continue button take the place of the
            // dots, which the next block hides while isLastPage is true.
            AnimatedVisibility(visible = isLastPage) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    composeText(
                        textModel =
                            TextModel(
                                text = stringResource(R.string.press_continue_scan_qr_code_enter_passcode),
                                style = TextStyleType.BODY_1,
                            ),
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth(),
                    )

                    mediumSpacer()

                    // The minimum width of 150dp keeps the button from shrinking to fit a short
                    // label.
                    composeButton(
                        modifier = Modifier.widthIn(min = 150.dp),
                        text = stringResource(R.string.common_continue),
                        onClick = navigateToNextScreen,
                    )
                }
            }

            AnimatedVisibility(
                visible = !isLastPage,
            ) {
                // Page indicator dots, the current page is filled
                Row(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Draws one dot per page. For example, with 4 pages and currentPage 2, it
                    // shows four grey-outlined circles with the third one filled.
                    for (iterator in 0 until pagerState.pageCount) {
                        // Clipping to CircleShape before the border and background keeps the grey
                        // fill inside the round outline.
                        Box(
                            modifier =
                                Modifier
                                    .size(10.dp)
                                    .clip(CircleShape)
                                    .border(1.dp, colorResource(R.color.grey), CircleShape)
                                    .background(
                                        if (pagerState.currentPage == iterator) {
                                            colorResource(R.color.grey)
                                        } else {
                                            Color.Transparent
                                        },
                                    ),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows the pages of [PairDeviceGuideUiState] in a horizontal pager, for mobile landscape.
 *
 * @param uiState The guide pages
 * @param navigateToNextScreen Navigate to the next screen
 */
@Composable
fun ColumnScope.PairDeviceGuideMobileLandscape(
    uiState: PairDeviceGuideUiState,
    navigateToNextScreen: () -> Unit,
) {
    // pageCount is a lambda, so the pager reads the current size of uiState.pages rather than the
    // size captured at creation. The pager starts on page 0 with no offset.
    val pagerState =
        rememberPagerState(
            initialPage = 0,
            initialPageOffsetFraction = 0f,
            pageCount = { uiState.pages.size },
        )

    // Recomputed whenever the pager's current page or uiState changes. With no pages, lastIndex
    // is -1, so this is never true.
    val lastPageState = remember(pagerState.currentPage, uiState) {
        derivedStateOf {
            pagerState.currentPage == (uiState.pages.lastIndex)
        }
    }

    mediumSpacer()

    // weight(1f) gives the pager all the height in the ColumnScope left between the two spacers.
    // The pager only asks for pages 0 until pages.size, so uiState.pages[page] stays in range.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxWidth().weight(1f),
    ) { page ->
        val item = uiState.pages[page]

        // isLastPage follows the pager's current page, not this page's index, so every page
        // composed at the same moment, such as a neighbour during a swipe, gets the same value.
        // isFirstPage, by contrast, uses this page's own index.
        PairDeviceGuideItem(
            item = item,
            pagerState = pagerState,
            isLastPage = lastPageState.value,
            isFirstPage = page == 0,
            navigateToNextScreen = navigateToNextScreen,
        )
    }

    mediumSpacer()
}
