package app.components2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.components3.SearchConfig

/**
 * The top app bars' search field over a SearchConfig: tapping the icon reports the query to
 * onCloseOpenAction, the keyboard's search key runs keyboardOnSearchActions.
 */
@Composable
fun SearchView(modifier: Modifier = Modifier, config: SearchConfig, hint: String) {
    app.search.SearchView(
        modifier = modifier,
        query = config.query,
        searchState = config.state,
        onClose = { config.onCloseOpenAction?.invoke("") },
        onSearch = config.keyboardOnSearchActions,
        onValueChange = config.onValueChange,
        hint = hint,
    )
}
