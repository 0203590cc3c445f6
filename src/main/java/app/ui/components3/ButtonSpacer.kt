package app.ui.components3

import androidx.compose.runtime.Composable

/**
 * The gap between two buttons: the small spacing, vertical by default.
 */
@Composable
fun ButtonSpacer(vertical: Boolean = true) = smallSpacer(vertical)
