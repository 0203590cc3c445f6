package app.ui.components3

import androidx.compose.runtime.Composable

/**
 * The gap that closes a column above the screen's bottom edge: the large spacing.
 */
@Composable
fun BottomSpacer() = largeSpacer()
