package app.layout

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.AppTheme

/** The gap under a sheet's icon. */
@Composable
fun IconSpacer() = Spacer(Modifier.height(AppTheme.dimensions.spacingLarge))

/** The gap under a sheet's title. */
@Composable
fun TitleSpacer() = Spacer(Modifier.height(AppTheme.dimensions.spacingSmall))
