package app.ui.components3

/**
 * An expanded window is a tablet held sideways: the expanded-width category.
 */
fun WindowCategory.isExpanded(): Boolean = this == WindowCategory.TABLET_LANDSCAPE
