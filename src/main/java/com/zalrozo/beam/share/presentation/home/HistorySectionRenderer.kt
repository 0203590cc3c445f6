/*
 * Draws the History header row inside the home grid. A bold title takes the spare width. A rounded
 * view-more link follows only when history is enabled and the window is mobile landscape, and it
 * sends HomeEvent.OnMoreClick through onHistoryClick. The window category sets both the top
 * padding and whether the link shows.
 */
package com.zalrozo.beam.share.presentation.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.StringResourceIds
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import app.ui.theme2.ThemeDimens
import window.WindowCategory
import app.ui.components3.isMobileLandscape
import app.ui.components3.isPortraitLayout

// ─────────────────────────────────────────────────────────────────────────────
// History header rendered inside the LazyGrid
// ─────────────────────────────────────────────────────────────────────────────

class HistorySectionRenderer(
    private val windowCategory: WindowCategory,
    private val isHistoryEnabled: Boolean,
    private val onHistoryClick: (HomeEvent) -> Unit,
) {
    @Composable
    fun renderHistoryHeader(item: LazyGridItemScope) {
        // Portrait layouts get the wider screen padding above the header; every other category
        // gets the small padding.
        val topPadding = if (windowCategory.isPortraitLayout()) {
            ThemeDimens.dimens.screenPadding
        } else {
            ThemeDimens.dimens.smallPadding
        }
        // SpaceBetween together with the title's weight(1f) pushes the optional link to the right
        // edge.
        Row(
            modifier = Modifier.padding(top = topPadding),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            composeText(
                textModel = TextModel(
                    text = stringResource(StringResourceIds.lb_history),
                    textStyle = TextStyle.H6,
                    fontWeightType = FontWeightType.BOLD,
                ),
                modifier = Modifier.weight(1f),
            )
            // Both checks must pass; otherwise the row holds only the title.
            if (isHistoryEnabled && windowCategory.isMobileLandscape()) {
                // clip comes before clickable, so the press ripple stays inside the rounded
                // corners. The padding comes after clickable, so the padded area is part of the
                // touch target.
                Row(
                    modifier = Modifier
                        .wrapContentSize()
                        .clip(RoundedCornerShape(dimensionResource(DimenIds.dp_8)))
                        .clickable {
                            // The link sends the same OnMoreClick event as the add button.
                            onHistoryClick(HomeEvent.OnMoreClick)
                        }
                        .padding(ThemeDimens.dimens.smallPadding),
                ) {
                    // Grey regular body text sets the link apart from the bold title.
                    composeText(
                        textModel = TextModel(
                            text = stringResource(StringResourceIds.view_more),
                            typeface = TextStyle.BODY_2,
                            style = FontWeightType.REGULAR,
                            color = ColorValueResources.color_dark_grey,
                        ),
                        modifier = Modifier,
                    )
                }
            }
        }
    }
}
