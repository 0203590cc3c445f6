/*
 * Builds a short-style search configuration, passing the query, state and callbacks straight
 * through.
 */
package search.field

import app.ui.components3.SearchConfig
import window.SearchState
import window.SearchStyle

/**
 * onCloseOpenAction is forwarded as the state-change callback.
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
