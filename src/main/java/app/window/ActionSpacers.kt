package app.window

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.AppTheme

/** The gap above a sheet's action button. */
@Composable
fun ActionTopSpacer() = Spacer(Modifier.height(AppTheme.dimensions.spacingExtraLarge))

/** The gap below a sheet's action button. */
@Composable
fun ActionBottomSpacer() = Spacer(Modifier.height(AppTheme.dimensions.spacingMedium))
