package app.ui.spacing

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.theme2.ThemeDimens

/** The gap above a form's action button. */
@Composable
fun AdaptiveSpacer() {
    Spacer(modifier = Modifier.height(ThemeDimens.current.spacingLarge))
}
