package colors

import androidx.compose.ui.graphics.Color
import app.ui.theme.ColorPalette

/** The palette's white as a Compose colour. */
val colorWhite: Color = Color(ColorPalette.colorWhite.toULong())
