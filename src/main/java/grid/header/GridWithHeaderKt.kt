/*
 * Lays out sections in a lazy vertical grid, each being a full-width header followed by its items.
 * Inside the content block the list of GridWithHeader is walked in order, and each entry emits its
 * header before its rows, so the grid order matches the list order. How each item looks is left to
 * the buildItem lambda, and the remaining settings go to CommonLazyVerticalGrid.
 */
package grid.header

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.grid2.CommonLazyVerticalGrid
import app.res.Spacing
import app.text.ResourceText
import app.ui.theme2.AppTheme

/**
 * The index given to buildItem restarts at zero in each section and counts only that section's
 * rows. For example, with sections of 3 and 2 rows, the fifth item on screen gets index 1.
 */
@Composable
fun <T> BuildVerticalGridWithHeader(
    modifier: Modifier = Modifier,
    data: List<GridWithHeader<T>>,
    gridCells: GridCells,
    buildItem: @Composable LazyGridItemScope.(
        index: Int,
        row: T
    ) -> Unit,
    state: LazyGridState = rememberLazyGridState(),
    contentPadding: PaddingValues = PaddingValues(Spacing.NO_SPACE.space),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    userScrollEnabled: Boolean = true
) = CommonLazyVerticalGrid(
    modifier = modifier,
    state = state,
    gridCells = gridCells,
    contentPadding = contentPadding,
    verticalArrangement = verticalArrangement,
    horizontalArrangement = horizontalArrangement,
    flingBehavior = flingBehavior,
    content = {
        data.forEach { bundle ->
            val header = bundle.header
            val rows = bundle.rows
            // The header spans the full line, so it always gets a row of its own; a section with
            // no rows still shows its header.
            item(span = {
                GridItemSpan(currentLineSpan = maxLineSpan)
            }) {
                // The start padding comes from the theme dimens, so every header is indented by
                // the same amount.
                Column(modifier = Modifier.fillMaxWidth().padding(start = AppTheme.dimens.headerStartPadding)) {
                  ResourceText(
                      id = header.id,
                      fontSize = header.fontSize,
                      color = header.color,
                      fontFamily = header.fontFamily
                  )
                }
            }
            // Each row takes one cell, so rows fill lines as gridCells allows. A section's last
            // line can stay part empty, because the next full-span header starts a new line.
            itemsIndexed(items = rows) { index, row ->

                buildItem(index, row)

            }
        }
    },
    userScrollEnabled = userScrollEnabled
)
