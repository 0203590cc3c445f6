package app.ui.components3

/**
 * The window class by device size and orientation: S/L = small/large, M/T = mobile/tablet.
 * WindowSizeClassifier picks one from the window's width and height.
 */
enum class ExtendedWindowCategory {
    SM_PORTRAIT,
    SM_LANDSCAPE,
    LM_PORTRAIT,
    LM_LANDSCAPE,
    ST_PORTRAIT,
    ST_LANDSCAPE,
    LT_PORTRAIT,
    LT_LANDSCAPE
}
