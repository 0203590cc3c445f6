package app.ui.components3

import androidx.compose.runtime.Composable

/**
 * The default gap between two elements: the medium spacing, vertical by default.
 */
@Composable
fun DefaultSpacer(vertical: Boolean = true) = mediumSpacer(vertical)
