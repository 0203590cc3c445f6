package app.ui.components3

import androidx.compose.ui.platform.SoftwareKeyboardController
import app.resources3.DrawableIds
import app.ui.components3.SearchStyle as ScrollHandling

// ------------- Domain Models -------------
data class SearchConfig(
    val query: String,
    val state: SearchState,
    val searchOpenIcon: Int = DrawableIds.ic_cross_simple,
    val searchCloseIcon: Int = DrawableIds.ic_search,
    val style: ScrollHandling = ScrollHandling.SIMPLE,
    val onCloseOpenAction: ((String) -> Unit)? = null,
    val keyboardOnSearchActions: (() -> Unit)? = null,
    val keyboardController: SoftwareKeyboardController? = null,
    val onValueChange: (String) -> Unit,
)
