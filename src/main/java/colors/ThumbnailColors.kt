package colors

import androidx.compose.ui.graphics.Color

/** The border of a thumbnail whose transfer failed. */
val failedBorderColor = Color(0xFFE53935)

/** The neutral thumbnail border (drawn at 16% alpha). */
val thumbnailBorderColor = Color(0xFF8A8A8E)

/** The dimming over a thumbnail in transfer, under its white state text. */
val transferOverlayColor = Color(0x99000000)
