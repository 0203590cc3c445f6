package transferitem

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import components.GradientLinearProgressBar

/** A category's progress bar while it is sent; [progress] is in percent. */
@Composable
fun CapabilityProgressBar(modifier: Modifier = Modifier, progress: Float) =
    GradientLinearProgressBar(modifier = modifier, progress = progress)
