package app.ui.components3

import app.widgets.allowsSelectAll

/**
 * Whether the selection bar has room for its select-all control: every category but mobile
 * landscape.
 */
fun canShowSelectionActions(category: WindowCategory): Boolean = category.allowsSelectAll()
