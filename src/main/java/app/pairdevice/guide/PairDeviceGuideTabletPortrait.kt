/*
 * Lays out the pair-device guide for a tablet in portrait, inside a parent Column: a horizontal
 * pager of guide pages, a row of page dots, then an action button that changes with the page. The
 * pager's count and content come from uiState.items. isLastPage is derived from the pager's
 * current page and drives both the per-page QR-code button and the bottom button swap. Before the
 * last page a small Skip button shows; on the last page it animates into a wider Continue button,
 * and both call navigateToNextScreen.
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
import androidx.compose.foundation.layout.padding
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
import app.ui.iconbutton.ButtonWithPreIcon
import app.ui.iconbutton.Button
import coreres.R
import app.image.transform.AppImage
import app.ui.components3.mediumSpacer
import app.ui.components3.smallSpacer
import guidemodel.PairDeviceGuidePage
import guidemodel.PairDeviceGuideUiState
import app.tutorial2.Button as filledButton
import app.compose.text.FontWeightType
import app.compose.text.ComposeText as StyledText
import app.compose.text.TextModel
import app.compose.text.TextStyle
import theme.AppTheme
import guideres.R as GuideR

/**
 * This must be called from a ColumnScope because the pager and spacers use that scope's weight and
 * align. The pager takes whatever height is left after the spacers, dots and buttons.
 */
@Composable
fun ColumnScope.PairDeviceGuideTabletPortrait(
    uiState: PairDeviceGuideUiState,
    navigateToNextScreen: () -> Unit
) {

    // The page count is given as a lambda, so the pager rereads the item count when uiState.items
    // changes.
    val pagerState = rememberPagerState(
        pageCount = { uiState.items.size }
    )
    // Keyed on currentPage and items, so the derived state is rebuilt on each page change or new
    // list. With empty items lastIndex is -1, isLastPage stays false and only Skip shows.
    val isLastPage by remember(pagerState.currentPage, uiState.items) {
        derivedStateOf {
            pagerState.currentPage == uiState.items.lastIndex
        }
    }

    mediumSpacer()

    // Only index 0 gets showTitle, so the share-link button shows on the first page alone. Every
    // page gets the same isLastPage, so the QR-code button appears on each composed page while the
    // last page is current.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
    ) { index ->
        PairDeviceGuideItem(
            item = uiState.items[index],
            showDescription = isLastPage,
            showTitle = index == 0
        )
    }

    mediumSpacer()

    // Page indicator: one outlined dot per page, the current one filled
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier
            .align(Alignment.CenterHorizontally)
    ) {
        // This reads the pager's own pageCount, so the dots stay in step with uiState.items. With
        // no items, no dots are drawn.
        repeat(pagerState.pageCount) { page ->
            Box(
                modifier = Modifier
                    .size(10.dp)
                    .clip(CircleShape)
                    .border(1.dp, colorResource(R.color.grey), CircleShape)
                    .background(
                        if (pagerState.currentPage == page) colorResource(R.color.grey) else Color.Transparent
                    )
            )
        }
    }

    smallSpacer()

    // Animates the swap between Skip and Continue each time isLastPage flips. Both buttons call
    // navigateToNextScreen; they differ only in label, width and button style.
    AnimatedContent(
        targetState = isLastPage,
        modifier = Modifier.align(Alignment.CenterHorizontally)
    ) { lastPage ->
        if (lastPage) {
            // The 150dp minimum width makes Continue wider than Skip's 60dp.
            Button(
                modifier = Modifier.widthIn(min = 150.dp),
                text = stringResource(id = R.string.common_continue),
                onClick = navigateToNextScreen
            )
        } else {
            // Skip gets an extra small spacer below it, so this branch is taller than the Continue
            // branch.
            Column {
                filledButton(
                    modifier = Modifier.widthIn(min = 60.dp),
                    text = stringResource(R.string.skip),
                    contentPadding = PaddingValues(vertical = 4.dp, horizontal = 14.dp),
                    onClick = navigateToNextScreen
                )
                smallSpacer()
            }
        }
    }

    smallSpacer()
}

/**
 * Draws one guide page. The image box and the text column both have weight 1, so each takes half
 * of the page height.
 */
@Composable
private fun PairDeviceGuideItem(
    modifier: Modifier = Modifier,
    item: PairDeviceGuidePage,
    showDescription: Boolean,
    showTitle: Boolean
) {
    Column(
        modifier = modifier
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.Center
        ) {
            AppImage(item.image)
        }

        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            StyledText(
                TextModel(item.title, TextStyle.H5, FontWeightType.BOLD),
                textAlign = TextAlign.Center
            )

            smallSpacer()

            StyledText(
                TextModel(item.description, TextStyle.BODY_1),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )

            // showTitle toggles only the share-download-link button; the title text above is
            // always shown.
            AnimatedVisibility(
                visible = showTitle,
                modifier = Modifier.padding(top = AppTheme.dimens.mediumSpacing)
            ) {
                ButtonWithPreIcon(
                    text = stringResource(id = R.string.share_download_link),
                    iconRes = GuideR.drawable.ic_pair_device_share_download_link,
                    onClick = {}
                )
            }

            // showDescription toggles only the QR-code button, which is limited to 70% of the page
            // width; the description text is always shown.
            AnimatedVisibility(
                visible = showDescription,
                modifier = Modifier
                    .fillMaxWidth(0.7f)
                    .padding(top = AppTheme.dimens.largePadding)
            ) {
                ButtonWithPreIcon(
                    text = stringResource(id = R.string.show_qr_code),
                    iconRes = GuideR.drawable.ic_pair_device_show_qr_code,
                    onClick = {}
                )
            }
        }
    }
}
