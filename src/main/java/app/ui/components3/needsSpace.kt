package app.ui.components3

/** Whether a portrait screen has the height for extra space above its bottom button: a tablet held upright has. */
fun needsSpace(windowCategory: WindowCategory): Boolean = windowCategory == WindowCategory.TABLET_PORTRAIT
