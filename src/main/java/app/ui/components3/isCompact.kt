package app.ui.components3

/**
 * A compact window is a phone held upright: the narrow-width category. Phones in landscape and
 * every tablet layout are not compact.
 */
fun WindowCategory.isCompact(): Boolean = this == WindowCategory.MOBILE_PORTRAIT
