package app.ui.components3

/** A tall window: a tablet's, upright or sideways. */
fun isExpandedHeight(category: WindowCategory): Boolean = category.isTablet()
