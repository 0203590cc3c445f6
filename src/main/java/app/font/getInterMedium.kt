package app.font

import androidx.compose.ui.text.font.FontFamily

/** The Inter medium face, the default font of the consent text. */
fun getInterMedium(): FontFamily = interMedium
