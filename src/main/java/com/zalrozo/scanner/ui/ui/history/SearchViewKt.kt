/*
 * Shows the history screen's search bar in a full-width row. The search field opens or closes
 * based on the query held in the history state, and query edits and close actions are sent back as
 * history events. Closing first hides the keyboard and clears focus, then sends
 * SearchToggled(false).
 */
package com.zalrozo.scanner.ui.ui.history

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import app.history.HistoryState
import search.SearchState
import app.ui.theme2.ThemeDimens
import app.resources3.StringResourceIds
import app.ui.components3.SearchConfig

/**
 * Open or closed is derived from the query text alone: "" gives CLOSE and "ab" gives OPEN, so no
 * separate flag in the history state controls it.
 */
@Composable
fun SearchView(
    modifier: Modifier,
    uiState: HistoryState,
    onEvent: (HistoryEvent) -> Unit
) {
    // Both locals are read here in composable scope because the close callback runs outside
    // composition and cannot read them itself.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().itemSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fully qualified name is needed because an unqualified call would resolve to this
        // same-named composable and recurse.
        app.scanner.components.SearchView(
            placeholder = stringResource(StringResourceIds.search),
            modifier = Modifier.weight(1f)
                // Swallows taps on the search field area
                .pointerInput(Unit) {
                    detectTapGestures(
                        onTap = { }
                    )
                },
            search = SearchConfig(
                query = uiState.searchQuery,
                state = if (uiState.searchQuery.isEmpty()) SearchState.CLOSE else SearchState.OPEN,
                onCloseOpenAction = {
                    keyboardController?.hide()
                    focusManager.clearFocus()
                    onEvent(HistoryEvent.SearchToggled(false))
                },
                onValueChange = {
                    onEvent(HistoryEvent.SearchQueryChanged(it))
                }
            )
        )
    }
}
