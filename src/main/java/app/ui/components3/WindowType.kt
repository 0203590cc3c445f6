package app.ui.components3

/**
 * Size class of one window dimension, as mapped from the material3 width/height size classes.
 */
sealed class WindowType {
    data object Compact : WindowType()
    data object Medium : WindowType()
    data object Expanded : WindowType()
}
