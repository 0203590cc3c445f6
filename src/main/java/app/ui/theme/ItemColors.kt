package app.ui.theme

import androidx.compose.ui.graphics.Color

/** The list items' card: its fill and the outline drawn around it. */
val ItemBackgroundColor = Color(ColorPalette.getColorSurface().toULong())
val ItemBorderColor = Color(ColorPalette.getColorOutline().toULong())
