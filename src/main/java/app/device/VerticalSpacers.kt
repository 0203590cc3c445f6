package app.device

import androidx.compose.runtime.Composable
import app.ui.components3.SpacerExtraLarge
import app.ui.components3.largeSpacer
import app.ui.components3.mediumSpacer
import app.ui.components3.smallSpacer

/** Vertical gaps of the theme's small, medium, large and extra-large sizes. */
@Composable
fun smallVerticalSpacer() = smallSpacer()

@Composable
fun mediumVerticalSpacer() = mediumSpacer()

@Composable
fun largeVerticalSpacer() = largeSpacer()

@Composable
fun extraLargeVerticalSpacer() = SpacerExtraLarge()
