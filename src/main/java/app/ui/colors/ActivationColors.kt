package app.ui.colors

import androidx.compose.ui.graphics.Color

/** The activation code's frame, and its copy button before and after the code is copied. */
val PinBorderColor = Color(0xFFD0D5DD)
val CopyBackgroundColor = Color(0xFFE8F0FE)
val CopiedBackgroundColor = Color(0xFFDDF4E4)
