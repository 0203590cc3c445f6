package app.ui.components3

import androidx.compose.runtime.Composable

/**
 * The gap between a screen's top bar and its content: the large spacing, vertical.
 */
@Composable
fun ScreenSpacer() = largeSpacer()
