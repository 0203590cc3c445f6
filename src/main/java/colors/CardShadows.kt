package colors

import androidx.compose.ui.graphics.Color
import app.ui.theme.ButtonShadowColor
import app.ui.theme.CardShadowColor

// The names the tablet layout gives the card shadows of app.ui.theme.
val ButtonShadow: Color get() = ButtonShadowColor
val CardShadow: Color get() = CardShadowColor
