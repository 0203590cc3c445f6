package search.field

import app.ui.components3.SearchConfig
import app.ui.components3.SearchState
import app.ui.components3.SearchStyle

/**
 * Always uses the SHORT style; onCloseOpenAction is passed through as onStateChange.
 */
fun createSearchField(
  query: String,
  state: SearchState,
  onAction: (() -> Unit)?,
  onCloseOpenAction: ((Boolean) -> Unit)?,
  onValueChange: (String) -> Unit,
): SearchConfig = SearchConfig(
  query = query,
  state = state,
  style = SearchStyle.SHORT,
  onValueChange = onValueChange,
  onAction = onAction,
  onStateChange = onCloseOpenAction,
)
