package palette

import androidx.compose.ui.graphics.Color
import app.ui.theme.CardBackground

/** The transfer screens' card colour. */
val CardBackgroundColor: Color get() = CardBackground
