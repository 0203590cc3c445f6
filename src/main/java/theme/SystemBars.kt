package theme

import androidx.compose.ui.graphics.Color

/** The navigation bar's scrims behind edge-to-edge content (ARGB), as the platform draws them. */
val LightScrim: Int = android.graphics.Color.argb(0xe6, 0xFF, 0xFF, 0xFF)
val DarkScrim: Int = android.graphics.Color.argb(0x80, 0x1b, 0x1b, 0x1b)

/** The background behind the home screen's content. */
val ScreenBackground = Color(0xFFF4F6FB)
