package theme

import androidx.compose.ui.graphics.Color

/** The text colour of the clone dashboard's figures. */
val DefaultTextColor = Color(0xFF1B1B1F)

/** The colour of a figure that warns, such as too little space on the new phone. */
val WarningRedColor = Color(0xFFE53935)
