package com.zalrozo.common.ui.dialog.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalConfiguration

/**
 * Whether the screen is narrower than 600dp, the upper bound of the compact window width class.
 */
@Composable
@ReadOnlyComposable
fun isCompactScreen(): Boolean = LocalConfiguration.current.screenWidthDp < 600
