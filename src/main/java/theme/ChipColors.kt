package theme

import androidx.compose.ui.graphics.Color

/** The fill of a filter chip; its border and text colour tell whether it is active. */
val chipBackground = Color.White
