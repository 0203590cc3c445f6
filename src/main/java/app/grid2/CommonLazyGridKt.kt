/*
 * Wraps Compose's lazy horizontal and vertical grids so callers share one set of defaults: no
 * content padding (from Spacing.NO_SPACE), 3 dp gaps between cells in both directions, a
 * remembered grid state and the standard fling. Each wrapper passes every argument straight
 * through and adds no logic of its own. Only gridCells has no default, and it sets the cross-axis
 * cells of whichever grid is used.
 */
package app.grid2

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.otp.Spacing

/**
 * Horizontal variant; its vertical-spacing parameter is named verticalAlignment but is passed on
 * as the grid's verticalArrangement.
 */
@Composable
fun CommonLazyHorizontalGrid(
    modifier: Modifier = Modifier,
    state: LazyGridState = rememberLazyGridState(),
    gridCells: GridCells,
    contentPadding: PaddingValues = PaddingValues(Spacing.NO_SPACE.space),
    reverseLayout: Boolean = false,
    verticalAlignment: Arrangement.Vertical = Arrangement.spacedBy(3.dp),
    horizontalArrangement: Arrangement.Horizontal = Arrangement.spacedBy(3.dp),
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    userScrollEnabled: Boolean = true,
    content: LazyGridScope.() -> Unit
) {

    // Here gridCells become rows, so GridCells.Fixed(2) gives two rows that scroll sideways,
    // spaced 3 dp apart by default.
    LazyHorizontalGrid(
        rows = gridCells,
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        reverseLayout = reverseLayout,
        verticalArrangement = verticalAlignment,
        horizontalArrangement = horizontalArrangement,
        flingBehavior = flingBehavior,
        userScrollEnabled = userScrollEnabled,
        content = content
    )
}

/**
 * Vertical variant with the same defaults as the horizontal one, so switching scroll direction
 * changes only how gridCells are read.
 */
@Composable
fun CommonLazyVerticalGrid(
    modifier: Modifier = Modifier,
    state: LazyGridState = rememberLazyGridState(),
    gridCells: GridCells,
    contentPadding: PaddingValues = PaddingValues(Spacing.NO_SPACE.space),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(3.dp),
    horizontalArrangement: Arrangement.Horizontal = Arrangement.spacedBy(3.dp),
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    userScrollEnabled: Boolean = true,
    content: LazyGridScope.() -> Unit
) {

    // Here gridCells become columns, so GridCells.Fixed(3) gives three columns with 3 dp gaps
    // between columns and between rows.
    LazyVerticalGrid(
        columns = gridCells,
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        reverseLayout = reverseLayout,
        verticalArrangement = verticalArrangement,
        horizontalArrangement = horizontalArrangement,
        flingBehavior = flingBehavior,
        userScrollEnabled = userScrollEnabled,
        content = content
    )
}
