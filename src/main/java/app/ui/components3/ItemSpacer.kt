package app.ui.components3

import androidx.compose.runtime.Composable

/**
 * The gap between two items of a list or a row: the medium spacing, vertical by default.
 */
@Composable
fun ItemSpacer(vertical: Boolean = true) = mediumSpacer(vertical)
