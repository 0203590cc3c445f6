package rateus

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import app.ui.components3.WindowCategory

/** The rate-us sheet ([app.rating2.RateUsBottomSheetContent]) under the names the clone's completed screen gives its arguments. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RateUsBottomSheetContent(windowSize: WindowCategory, sheetState: SheetState, onDismissClick: () -> Unit) {
    app.rating2.RateUsBottomSheetContent(windowCategory = windowSize, sheetState = sheetState, onDismissRequest = onDismissClick)
}
