/*
 * Draws a tile that fills a fixed two-row, 13-column grid with up to 26 media thumbnails, then
 * stacks overlays on it inside the caller's box. The overlays are a darkening gradient over the
 * top half, an optional progress indicator at the top end, a count badge at the bottom end and an
 * optional centred play icon. Children are emitted in that order, so each later one is drawn over
 * the earlier ones. The badge shows the count passed in, not the list size.
 */
package app.home.tablet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import app.melnolia.DrawableResources
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyle
import app.compose.text.composeText
import app.ui.theme2.ThemeDimens
import app.image.transform.loadImagePainterContent
import app.media.analysis.MediaItem
import com.zalrozo.beam.melnolia.presentation.home.CircularProgressBar
import app.resources3.ColorValueResources

/**
 * Implements a composable function type with a BoxWithConstraintsScope receiver, so an instance
 * can be passed where such a content lambda is expected. Every input is fixed at construction, so
 * showing new values needs a new instance.
 */
class AllMediaItemContent(
    private val items: List<MediaItem>,
    private val showPlayIcon: Boolean,
    private val showProgress: Boolean,
    private val count: Int,
) : @Composable (BoxWithConstraintsScope.() -> Unit) {
    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) {
        // Entering the scope makes its align modifier available, which pins the overlays below to
        // fixed spots of the enclosing box.
        with(scope) {
            if (items.isNotEmpty()) {
                Row(
                    modifier = Modifier.background(colorResource(ColorValueResources.white)),
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                ) {
                    // Grows by two per column, so column k reads items 2k and 2k+1. The last index
                    // read is 25, so items after the first 26 are never drawn.
                    var itemIndex = 0
                    // 13 columns of two stacked items each
                    repeat(13) {
                        // Equal weights split the width left after the twelve 2 dp gaps: a 1324 dp
                        // row leaves 1300 dp, or 100 dp per column. The white row background shows
                        // through the gaps as grid lines.
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(2.dp),
                        ) {
                            // getOrNull yields null past the end of the list, so a short list
                            // still fills all 26 slots without an index error.
                            recomposeGridImageItem(modifier = Modifier.fillMaxWidth().weight(1f), data = items.getOrNull(itemIndex))
                            recomposeGridImageItem(modifier = Modifier.fillMaxWidth().weight(1f), data = items.getOrNull(itemIndex + 1))
                        }
                        itemIndex += 2
                    }
                }
            }
            // Fades from 40% black to transparent, with the fade starting 50 px down, so the
            // progress row drawn after it sits on a darker band.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.5f)
                    .align(Alignment.TopCenter)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                colorResource(ColorValueResources.black_opt_40),
                                colorResource(ColorValueResources.transparent),
                            ),
                            startY = 50f,
                        ),
                    ),
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = ThemeDimens.getDimens().spacingMedium,
                        vertical = ThemeDimens.getDimens().spacingSmall,
                    ),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (showProgress) {
                    CircularProgressBar()
                }
            }
            // The outer padding sets the margin from the bottom-end corner. The minimum sizes keep
            // a one-digit count from shrinking the badge, and a corner radius equal to the minimum
            // height rounds its ends.
            Box(
                modifier = Modifier
                    .padding(ThemeDimens.getDimens().spacingMedium)
                    .widthIn(min = ThemeDimens.getDimens().sizeMedium)
                    .heightIn(min = ThemeDimens.getDimens().iconSize)
                    .clip(RoundedCornerShape(ThemeDimens.getDimens().iconSize))
                    .shadow(2.dp, RoundedCornerShape(ThemeDimens.getDimens().iconSize))
                    .background(colorResource(ColorValueResources.white))
                    .padding(horizontal = 6.dp, vertical = 3.dp)
                    .align(Alignment.BottomEnd),
                contentAlignment = Alignment.Center,
            ) {
                // Add image count
                composeText(
                    TextModel(
                        text = count.toString(),
                        typeface = TextStyle.OVERLINE,
                        style = FontWeightType.MEDIUM,
                        color = ColorValueResources.black,
                    ),
                    textAlign = TextAlign.Center,
                )
            }

            // Needs a non-empty list as well as the flag, so an empty tile never gets a play
            // button. The 13 dp start padding against 10 dp elsewhere moves the glyph 3 dp right
            // of the circle's centre.
            if (showPlayIcon && items.isNotEmpty()) {
                loadImagePainterContent(
                    res = DrawableResources.ic_play_icon,
                    modifier = Modifier
                        .size(ThemeDimens.getDimens().sizeLarge)
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.primary)
                        .padding(start = 13.dp, top = 10.dp, end = 10.dp, bottom = 10.dp)
                        .align(Alignment.Center),
                )
            }
        }
    }
}
