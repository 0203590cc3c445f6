/*
 * Renders a list of sections as one lazy vertical grid, where each section is a header row
 * followed by its items laid out in the given grid cells. BuildVerticalGridWithHeader passes its
 * layout and scroll settings to CommonLazyVerticalGrid and fills the grid with addSections, which
 * walks the sections in list order. The caller's buildItem draws every item, receiving it untyped
 * as Any? along with its index within its own section.
 */
package app.grid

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
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.components2.HeaderText
import app.grid2.CommonLazyVerticalGrid
import theme.AppTheme
import app.otp.Spacing

/**
 * The state defaults to a remembered LazyGridState; pass a hoisted one to observe or drive
 * scrolling from outside.
 */
@Composable
fun BuildVerticalGridWithHeader(
    modifier: Modifier = Modifier,
    data: List<GridWithHeader<*>>,
    gridCells: GridCells,
    buildItem: @Composable (LazyGridItemScope.(index: Int, item: Any?) -> Unit),
    state: LazyGridState = rememberLazyGridState(),
    contentPadding: PaddingValues = PaddingValues(Spacing.NO_SPACE.space),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    userScrollEnabled: Boolean = true,
) {
    // reverseLayout only picks the default vertical arrangement; the grid keeps its own default
    CommonLazyVerticalGrid(
        modifier = modifier,
        state = state,
        gridCells = gridCells,
        contentPadding = contentPadding,
        verticalArrangement = verticalArrangement,
        horizontalArrangement = horizontalArrangement,
        flingBehavior = flingBehavior,
        userScrollEnabled = userScrollEnabled,
    ) {
        // The sections are added in the order of data, so the first entry's header is the first
        // grid item.
        addSections(data, buildItem)
    }
}

/**
 * Each section adds one header item plus one item per entry, so two sections with 3 and 0 entries
 * give 5 grid items, and the empty section shows only its header.
 */
private fun LazyGridScope.addSections(
    data: List<GridWithHeader<*>>,
    buildItem: @Composable (LazyGridItemScope.(index: Int, item: Any?) -> Unit),
) {
    data.forEach { section ->
        val style: HeaderStyle = section.header
        // itemsIndexed restarts the index at 0 for each section, so with sections of 3 and 2 items
        // the fifth grid item gets index 1.
        val items = section.data

        // The header always spans the full row, starting a new line after the previous section.
        item(span = {
            GridItemSpan(maxLineSpan)
        }) {
            // The Column fills the whole row and insets the header from the start edge by the
            // theme's headerPadding.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = AppTheme.spacing.headerPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // All text styling comes from the section's HeaderStyle, and headerId is shown
                // directly as the header text.
                HeaderText(
                    text = style.headerId,
                    fontSize = style.fontSize,
                    color = style.color,
                    fontFamily = style.fontFamily,
                )
            }
        }

        // Section items
        itemsIndexed(items) { index, item ->
            buildItem(index, item)
        }
    }
}
