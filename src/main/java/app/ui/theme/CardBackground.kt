package app.ui.theme

import androidx.compose.ui.graphics.Color

/** Fill of the light cards that sit on a screen's background. */
val CardBackground = Color(0xFFF4F6FA)
