package app.ui.components3

/**
 * Look of a search bar set in SearchConfig: SIMPLE is the default, SHORT the compact bar used
 * in top app bars.
 */
enum class SearchStyle {
    SIMPLE,
    SHORT,
}
