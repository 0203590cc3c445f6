package common

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.AppTheme

/** The gap above a row of filter chips. */
@Composable
fun ChipsSpacer() = Spacer(Modifier.height(AppTheme.dimens.spacingSmall))
