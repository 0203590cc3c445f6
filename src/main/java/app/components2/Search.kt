/*
 * Builds a short-style search bar configuration from the caller's query, state and callbacks,
 * using the same search icon for both the open and the close state; nothing is stored here.
 */
package app.components2

import app.ui.components3.SearchConfig
import window.SearchState
import window.SearchStyle
import app.resources3.DrawableIds

fun searchBar(
    query: String,
    state: SearchState,
    keyboardOnSearchActions: (() -> Unit)?,
    onCloseOpenAction: ((String) -> Unit)?,
    onValueChange: (String) -> Unit,
): SearchConfig = SearchConfig(
    query = query,
    state = state,
    searchOpenIcon = DrawableIds.ic_search,
    searchCloseIcon = DrawableIds.ic_search,
    style = SearchStyle.SHORT,
    onCloseOpenAction = onCloseOpenAction,
    keyboardOnSearchActions = keyboardOnSearchActions,
    onValueChange = onValueChange,
)
