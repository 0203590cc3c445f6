package app.ui.components3

/**
 * The four layouts a screen is drawn for: phone or tablet, each in portrait or landscape.
 */
enum class WindowCategory {
    MOBILE_PORTRAIT,
    MOBILE_LANDSCAPE,
    TABLET_PORTRAIT,
    TABLET_LANDSCAPE,
}
