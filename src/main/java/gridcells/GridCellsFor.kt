package gridcells

import androidx.compose.foundation.lazy.grid.GridCells
import app.common.util.compactCardSize
import app.ui.components3.WindowCategory

/** The columns of a grid of item cards for [windowCategory]: the compact card size of that layout. */
fun gridCellsFor(windowCategory: WindowCategory): GridCells = windowCategory.compactCardSize()
