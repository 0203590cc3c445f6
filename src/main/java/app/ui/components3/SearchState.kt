package app.ui.components3

/**
 * Whether a search bar is open (the text field shown) or closed (only the search icon shown).
 */
enum class SearchState {
    OPEN,
    CLOSE,
}
