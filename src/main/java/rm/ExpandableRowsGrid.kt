package rm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.ui.components2.MoreTextButton

@Composable
fun DefaultViewMoreButton(onClick: () -> Unit) {
    MoreTextButton(onClick = onClick)
}

@Composable
private fun DefaultViewMoreButtonInternal(onClick: () -> Unit) {
    DefaultViewMoreButton(onClick)
}

@Composable
fun <T> ExpandableRowsGrid(
    items: List<T>,
    itemSize: DpSize,
    modifier: Modifier = Modifier,
    horizontalSpacing: Dp = 8.dp,
    verticalSpacing: Dp = 8.dp,
    viewMoreHeight: Dp = 48.dp,
    minRows: Int = 1,
    onViewMore: () -> Unit = {},
    viewMoreButton: @Composable () -> Unit = { DefaultViewMoreButtonInternal(onViewMore) },
    itemContent: @Composable (item: T, index: Int) -> Unit,
) {
    BoxWithConstraints(modifier = modifier.fillMaxWidth()) {
        // ----- compute columns (based on width) -----
        val effectiveWidth = maxWidth + horizontalSpacing
        // Count columns so that n items and n-1 gaps fit: adding one spacing to the width cancels
        // the gap after the last item. For example, width 340, item 80 and spacing 8 give 348 / 88
        // = 3.95, so 3 columns. Never fewer than 1.
        val columns = ((effectiveWidth / (itemSize.width + horizontalSpacing)).toInt())
            .coerceAtLeast(1)

        // ----- compute rows and clip policy -----
        val totalRows = (items.size + columns - 1) / columns

        // Height needed to show ALL rows (without viewMore)
        val fullHeight = itemSize.height * totalRows + (verticalSpacing * (totalRows - 1).coerceAtLeast(0))

        // Does everything fit in current available height?
        val canShowAll = fullHeight <= maxHeight

        // Compute how many ROWS we can render
        val (rowsToShow, showViewMore) = if (canShowAll) {
            // minRows can exceed totalRows. The loop's break skips the rows that have no items.
            totalRows.coerceAtLeast(minRows) to false
        } else {
            // Reserve height for the viewMore button + one gap
            val reserved = viewMoreHeight + verticalSpacing
            val availableForGrid = (maxHeight - reserved).coerceAtLeast(0.dp)

            // Parts of a row in height: each row uses itemHeight + gap (except maybe last)
            // We can approximate by (rows * itemHeight) + (rows-1 * gap) <= availableForGrid
            val oneRowWithGap = itemSize.height + verticalSpacing
            // floor to the nearest row count that fits
            val maxFitRows = ((availableForGrid + verticalSpacing) / oneRowWithGap).toInt().coerceAtLeast(minRows)

            // The row count is floored, so a partial row is dropped. For example, height 300, item
            // 80, spacing 8 and button 48 leave 244, and (244 + 8) / 88 gives 2 rows. minRows
            // still wins even when those rows overflow.
            maxFitRows to true
        }

        // Caps rendered items at the list size, so idx never goes out of bounds.
        val itemsToCount = (rowsToShow * columns).coerceAtMost(items.size)

        // ----- content -----
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Render rows
            for (row in 0 until rowsToShow) {
                val rowStart = row * columns
                // With an empty list, or minRows above the real row count, nothing more is drawn.
                if (rowStart >= itemsToCount) break

                // Gaps go only between rows, matching the fullHeight formula.
                if (row > 0) Spacer(Modifier.height(verticalSpacing))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(horizontalSpacing),
                    verticalAlignment = Alignment.Top
                ) {
                    for (col in 0 until columns) {
                        val idx = rowStart + col
                        if (idx < itemsToCount) {
                            Box(
                                modifier = Modifier.size(itemSize),
                                contentAlignment = Alignment.TopStart
                            ) {
                                itemContent(items[idx], idx)
                            }
                        } else {
                            // Placeholder to maintain grid width on incomplete last row
                            Spacer(Modifier.size(itemSize))
                        }
                    }
                }
            }

            // ViewMore button row (only if we’re clipping)
            if (showViewMore) {
                // This gap is the verticalSpacing already counted in the reserved height.
                Spacer(Modifier.height(verticalSpacing))

                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    viewMoreButton()
                }
            }
        }
    }
}
