package app.ui.components3

/**
 * The optional action button of a top bar; the bar draws it and calls [onClick] when tapped.
 */
data class TopBarAction(val onClick: () -> Unit)
