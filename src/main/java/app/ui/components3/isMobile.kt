package app.ui.components3

/**
 * A phone layout, held upright or sideways.
 */
fun WindowCategory.isMobile(): Boolean =
    this == WindowCategory.MOBILE_PORTRAIT || this == WindowCategory.MOBILE_LANDSCAPE
