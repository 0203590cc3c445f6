/*
 * Draws a horizontally scrolling row of text chips, one for each filter, in list order. A chip
 * whose filter is in activeFilters gets a blue border and blue text. Every other chip gets a white
 * border and dark grey text. A click passes the chip's list index and item to onClick. The row
 * holds no selection of its own, so the caller must update activeFilters before a chip's look
 * changes.
 */
package filter

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import common.R
import theme.chipBackground

/**
 * The same shape is used for the shadow, the clip and the border, so all three follow one outline.
 */
@Composable
fun FilterChips(
    modifier: Modifier = Modifier,
    filters: List<FilterItem>,
    activeFilters: Set<FilterItem>,
    shape: Shape = RoundedCornerShape(20.dp),
    onClick: (Int, FilterItem) -> Unit
) {
    // The padding comes after horizontalScroll, so the 32dp inset sits inside the scrolled content
    // and scrolls with it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 32.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // The index is the position in filters, not in activeFilters. Membership is tested with
        // the set's contains.
        filters.forEachIndexed { index, filter ->
            val strokeColor = if (filter in activeFilters) colorResource(R.color.blue_opt_50) else colorResource(R.color.white)
            val stroke = BorderStroke(1.dp, strokeColor)

            // The order of the modifiers matters here. The shadow is drawn before the clip, so it
            // stays outside the clipped area. Clickable comes before the padding, so the whole
            // chip reacts to a tap. Each chip is at least 50 by 24 dp.
            Text(
                text = stringResource(filter.title),
                modifier = Modifier
                    .sizeIn(
                        minWidth = 50.dp,
                        minHeight = 24.dp
                    )
                    .shadow(
                        elevation = 8.dp,
                        shape = shape,
                        ambientColor = colorResource(R.color.blue),
                        spotColor = colorResource(R.color.blue),
                    )
                    .clip(shape)
                    .background(chipBackground)
                    .border(stroke, shape)
                    .clickable { onClick(index, filter) }
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                fontWeight = FontWeight.Medium,
                letterSpacing = 0.sp,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge,
                color = if (filter in activeFilters) colorResource(R.color.blue) else colorResource(R.color.dark_grey)
            )
        }
    }
}
