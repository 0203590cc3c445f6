package app.ui.components3

/**
 * The window checks that callers make on a whole WindowSize or pass the category to.
 */
fun isCompactWidth(category: WindowCategory): Boolean = category.isCompact()

fun WindowSize.isCompactWindow(): Boolean = category.isCompact()

fun isCompactScreen(windowSize: WindowSize): Boolean = windowSize.category.isCompact()

fun isExpandedWidth(category: WindowCategory): Boolean = category.isExpanded()

fun isExpandedWidth(width: WindowType): Boolean = width == WindowType.Expanded

/**
 * A tablet layout, upright or sideways.
 */
fun WindowCategory.isTablet(): Boolean =
    this == WindowCategory.TABLET_PORTRAIT || this == WindowCategory.TABLET_LANDSCAPE

/**
 * A large screen is a tablet one.
 */
fun WindowSize.isLargeScreen(): Boolean = category.isTablet()

fun WindowSize.isMobile(): Boolean = category.isMobile()

fun WindowSize.isMobileLandscape(): Boolean = category == WindowCategory.MOBILE_LANDSCAPE
