package app.ui.theme

import androidx.compose.ui.graphics.Color

/** Shadows of the cards and their buttons on the clone's completed screen, and the cards' fill. */
val ButtonShadowColor = Color(0x403C7BF6)
val CardShadowColor = Color(0x1F1D2939)
val CardSurfaceColor: Color get() = CardBackground
