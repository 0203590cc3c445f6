package app.ui.components3

import androidx.compose.runtime.Composable

/**
 * The gap between a screen's content blocks: the large spacing, vertical.
 */
@Composable
fun ContentSpacer() = largeSpacer()
