package com.zalrozo.common.ui.dialog.compose

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable

/**
 * Whether dialogs draw in their dark variant: true while the system is in dark mode.
 */
@Composable
fun isDarkTheme(): Boolean = isSystemInDarkTheme()
