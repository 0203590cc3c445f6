package grid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The app's horizontal grid (app.grid2.CommonLazyHorizontalGrid) with its rows and row spacing under these names. */
@Composable
fun CommonLazyHorizontalGrid(
    modifier: Modifier = Modifier,
    state: LazyGridState = rememberLazyGridState(),
    rows: GridCells,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    horizontalArrangement: Arrangement.Horizontal = Arrangement.spacedBy(3.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(3.dp),
    content: LazyGridScope.() -> Unit,
) = app.grid2.CommonLazyHorizontalGrid(
    modifier = modifier, state = state, gridCells = rows, contentPadding = contentPadding,
    verticalAlignment = verticalArrangement, horizontalArrangement = horizontalArrangement, content = content,
)
