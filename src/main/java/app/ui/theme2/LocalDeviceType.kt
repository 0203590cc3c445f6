package app.ui.theme2

import androidx.compose.runtime.staticCompositionLocalOf
import app.ui.components3.DeviceType

/** The size class of the device the screen is drawn on, as the screen that holds the window size provides it. */
val LocalDeviceType = staticCompositionLocalOf { DeviceType.MEDIUM }
