/*
 * Draws one album tile on top of the caller's BoxWithConstraintsScope: a grid of up to twelve item
 * images, a dark-to-clear gradient across the top half, a progress indicator while analysis runs,
 * a badge showing the index, and a play icon in the centre. All these layers are placed in the
 * caller's box, and their order in the code sets their stacking, so the grid is at the bottom and
 * the play icon is on top. The items, both flags and the index are fixed when the object is built,
 * and no Compose state is kept. invoke only forwards to renderContent, so the object can be called
 * like a function.
 */
package app.home.tablet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zalrozo.beam.melnolia.presentation.home.CircularProgressBar
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyle
import app.compose.text.composeText_ltp
import app.media.analysis.MediaItem
import app.melnolia.DrawableResources
import app.resources3.ColorValueResources
import app.ui.theme2.ThemeDimens
import app.image.transform.ImageLoader

class `AllMediaItemLtpContent`(
	private val items: List<MediaItem>,
	private val showPlayIcon: Boolean,
	private val isAnalyzing: Boolean,
	private val index: Int
) {
    @Composable
    fun renderContent(scope: BoxWithConstraintsScope) {
        // with(scope) gives the overlays below the box's align modifier, which places each overlay
        // in a corner or at the centre of the tile.
        with(scope) {
            // An empty list draws no grid, but the gradient, progress row and index badge are
            // still drawn; the play icon is skipped too.
            if (items.isNotEmpty()) {
                Row(
                    modifier = Modifier.background(colorResource(ColorValueResources.white)),
                    horizontalArrangement = Arrangement.spacedBy(2.dp)
                ) {
                    // Six columns, each stacking two consecutive items
                    repeat(6) { columnIndex ->
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(2.dp)
                        ) {
                            // Column c shows item 2c on top and item 2c+1 below, so column 3 holds
                            // items 6 and 7. getOrNull passes null past the end: with 5 items,
                            // column 2 gets item 4 and null, and columns 3 to 5 get only nulls.
                            // Items after index 11 are never shown.
                            `gridImageItem_ltp`(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f),
                                item = items.getOrNull(columnIndex * 2)
                            )
                            `gridImageItem_ltp`(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f),
                                item = items.getOrNull(columnIndex * 2 + 1)
                            )
                        }
                    }
                }
            }
            // Placed after the grid so it darkens the images beneath it. It fills the full width
            // and half the height. The gradient starts 50 px down, so above that line the first
            // colour is solid.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.5f)
                    .align(Alignment.TopCenter)
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(
                                colorResource(ColorValueResources.black_opt_40),
                                colorResource(ColorValueResources.transparent)
                            ),
                            startY = 50f
                        )
                    )
            )
            val dimens = ThemeDimens.dimens
            // The row pushes its content to the end edge and keeps its padding even when it is
            // empty, which happens when isAnalyzing is false.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimens.spacing, vertical = dimens.verticalPadding),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (isAnalyzing) {
                    CircularProgressBar()
                }
            }
            // The order of modifiers matters here. The first padding is a margin from the box
            // edge. The corner radius equals the minimum height, so a badge at that height gets
            // fully round ends. The background comes after clip, so it takes the rounded shape.
            // The last padding is the gap around the text.
            Box(
                modifier = Modifier
                    .padding(dimens.spacing)
                    .widthIn(min = dimens.badgeMinWidth)
                    .heightIn(min = dimens.badgeMinHeight)
                    .clip(RoundedCornerShape(dimens.badgeMinHeight))
                    .shadow(2.dp, RoundedCornerShape(dimens.badgeMinHeight))
                    .background(colorResource(ColorValueResources.white))
                    .padding(horizontal = 6.dp, vertical = 3.dp)
                    .align(Alignment.BottomEnd),
                contentAlignment = Alignment.Center
            ) {
                // The index is shown as it is, with no offset, so an index of 0 reads "0".
                composeText_ltp(
                    textModel = TextModel(
                        text = index.toString(),
                        textStyle = TextStyle.OVERLINE,
                        fontWeightType = FontWeightType.MEDIUM,
                        color = ColorValueResources.black
                    ),
                    textAlign = TextAlign.Center
                )
            }
            // The icon shows only when the flag is set and there is at least one item. Padding is
            // applied after size, clip and background, so it insets the glyph inside the circle;
            // the extra 3 dp at the start moves the glyph right of centre.
            if (showPlayIcon && items.isEmpty().not()) {
                ImageLoader(
                    drawableRes = DrawableResources.ic_play_icon,
                    modifier = Modifier
                        .size(dimens.playIconSize)
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.c())
                        .padding(start = 13.dp, top = 10.dp, end = 10.dp, bottom = 10.dp)
                        .align(Alignment.Center)
                )
            }
        }
    }

    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        renderContent(scope)
    }
}
