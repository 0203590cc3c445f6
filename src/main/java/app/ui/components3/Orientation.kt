package app.ui.components3

/**
 * Window orientation; square and undefined configurations count as Landscape (see orientationFor).
 */
sealed class Orientation {
    data object Portrait : Orientation()
    data object Landscape : Orientation()
}
