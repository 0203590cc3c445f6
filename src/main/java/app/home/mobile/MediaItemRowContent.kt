/*
 * Draws a media tile preview inside a constrained box. It first lays out a grid of up to six
 * cropped images from the item list, then adds a darkening gradient, an optional progress
 * indicator at the top end, a count badge at the bottom end and an optional centered play icon.
 * Each of these layers paints over the ones before it. The class only holds its constructor
 * values, and the single composable reads them each time it recomposes.
 */
package app.home.mobile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.requiredWidthIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.melnolia.DrawableResources
import com.zalrozo.beam.melnolia.presentation.home.CircularProgressBar
import app.image.transform.loadImagePainterContent
import app.media.analysis.MediaItem
import app.compose.text.ComposeText as StyledText
import app.ui.text.TextSpec
import app.ui.text.TextType
import app.ui.text.TextWeight
import app.res.ColorResources
import app.ui.theme2.ThemeDimens

/**
 * count is shown as given in the badge and is not derived from items, so it can differ from the
 * number of images drawn.
 */
class MediaItemRowContent(
    private val items: List<MediaItem>,
    private val showPlayIcon: Boolean,
    private val showProgress: Boolean,
    private val count: Int
) {

    /**
     * This is an extension on BoxWithConstraintsScope so it can read maxWidth and maxHeight for
     * sizing and use align for the overlays. It must be called from inside a BoxWithConstraints.
     */
    @Composable
    fun BoxWithConstraintsScope.composeMediaPreview() {
        // With an empty list no image is drawn, but the gradient, progress row and badge below
        // still appear.
        if (items.isNotEmpty()) {
            val modifier = Modifier.fillMaxSize()
            // The list is known to be non-empty here, so this branch handles exactly one item.
            if (items.size <= 1) {
                // A single item covers the whole tile
                loadImagePainterContent(
                    data = items.first().uri,
                    modifier = Modifier.size(maxWidth, maxHeight),
                    contentScale = ContentScale.Crop
                )
            } else {
                // Two or three items share one row of equal-weight cells with 2dp gaps. With two
                // items each cell takes half the width, and with three each takes a third.
                if (items.size <= 3) {
                    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(2.dp)) {
                        Row(modifier = Modifier.weight(1f).fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(2.dp)) {
                            loadImagePainterContent(data = items.first().uri, modifier = Modifier.weight(1f), contentScale = ContentScale.Crop)
                            if (items.size > 1) {
                                loadImagePainterContent(data = items[1].uri, modifier = Modifier.weight(1f), contentScale = ContentScale.Crop)
                            }
                            if (items.size > 2) {
                                loadImagePainterContent(data = items[2].uri, modifier = Modifier.weight(1f), contentScale = ContentScale.Crop)
                            }
                        }
                    }
                } else {
                    // Four or more items use two rows of equal height, with items 0 to 2 on top
                    // and items 3 to 5 below. Anything past the sixth item is not drawn.
                    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(2.dp)) {
                        Row(modifier = Modifier.weight(1f).fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(2.dp)) {
                            loadImagePainterContent(data = items.first().uri, modifier = Modifier.weight(1f), contentScale = ContentScale.Crop)
                            loadImagePainterContent(data = items[1].uri, modifier = Modifier.weight(1f), contentScale = ContentScale.Crop)
                            loadImagePainterContent(data = items[2].uri, modifier = Modifier.weight(1f), contentScale = ContentScale.Crop)
                        }
                        Row(modifier = Modifier.weight(1f).fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(2.dp)) {
                            // The bottom-row cells split the width equally among however many
                            // exist. For five items the top row has three thirds and the bottom
                            // row two halves, and for four items the single bottom image spans the
                            // full width.
                            if (items.size > 3) loadImagePainterContent(data = items[3].uri, modifier = Modifier.weight(1f).fillMaxHeight(), contentScale = ContentScale.Crop)
                            if (items.size > 4) loadImagePainterContent(data = items[4].uri, modifier = Modifier.weight(1f).fillMaxHeight(), contentScale = ContentScale.Crop)
                            if (items.size > 5) loadImagePainterContent(data = items[5].uri, modifier = Modifier.weight(1f).fillMaxHeight(), contentScale = ContentScale.Crop)
                        }
                    }
                }
            }
        }

        // Darkening gradient over the upper part of the tile
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(maxWidth / 2)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            colorResource(ColorResources.black_opt_40),
                            colorResource(ColorResources.transparent)
                        ),
                        startY = 50f
                    )
                )
        )
        // This row is drawn after the gradient, so the progress indicator sits above it. End
        // arrangement and the inner padding place it at the top end.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = ThemeDimens.dimens.paddingMedium,
                    vertical = ThemeDimens.dimens.paddingSmall
                ),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When showProgress is false the row stays empty but still takes up space at the top,
            // which draws nothing.
            if (showProgress) {
                CircularProgressBar()
            }
        }
        // The badge is aligned to the bottom end, and the outer padding, applied before the clip,
        // spaces it from the tile edge. The minimum size, together with a corner radius equal to
        // the minimum height, gives fully rounded ends. The badge grows wider when the text needs
        // more room.
        Box(
            modifier = Modifier
                .padding(ThemeDimens.dimens.paddingMedium)
                .requiredWidthIn(min = ThemeDimens.dimens.badgeMinWidth)
                .requiredHeightIn(min = ThemeDimens.dimens.badgeMinHeight)
                .clip(RoundedCornerShape(ThemeDimens.dimens.badgeMinHeight))
                .shadow(2.dp, RoundedCornerShape(ThemeDimens.dimens.badgeMinHeight))
                .background(colorResource(ColorResources.white))
                .padding(horizontal = 6.dp, vertical = 3.dp)
                .align(Alignment.BottomEnd),
            contentAlignment = Alignment.Center
        ) {
            // The text is count.toString(), so a value such as 12 shows as "12" with no capping or
            // formatting.
            StyledText(
                TextSpec(count.toString(), TextType.OVERLINE, TextWeight.MEDIUM, ColorResources.black),
                textAlign = TextAlign.Center,
            )
        }
        // The play icon needs both the flag and at least one item, unlike the badge, which shows
        // even for an empty list.
        if (showPlayIcon && items.isNotEmpty()) {
            // The start padding of 13dp against 10dp on the other sides shifts the icon drawing
            // 3dp right of center inside a circle filled with the theme background.
            loadImagePainterContent(
                DrawableResources.ic_play_icon,
                Modifier
                    .size(ThemeDimens.dimens.playIconSize)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.background)
                    .padding(start = 13.dp, top = 10.dp, end = 10.dp, bottom = 10.dp)
                    .align(Alignment.Center)
            )
        }
    }
}
