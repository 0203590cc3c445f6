package buttons

import androidx.compose.runtime.Composable
import app.ui.components3.mediumSpacer

/** The gap between a dialog's image and its title. */
@Composable
fun ImageBottomSpacer() = mediumSpacer()
