package com.zalrozo.common.ui.dialog.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalConfiguration

/**
 * Whether the screen is at least 600dp wide: the opposite of [isCompactScreen].
 */
@Composable
@ReadOnlyComposable
fun isLargeScreen(): Boolean = !isCompactScreen()

/**
 * Whether the screen is at most 360dp wide, the width of the small device tier.
 */
@Composable
@ReadOnlyComposable
fun isSmallScreen(): Boolean = LocalConfiguration.current.screenWidthDp <= 360
