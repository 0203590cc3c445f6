package components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.components.data.GradientLinearProgressbar
import app.ui.components3.ExtendedWindowCategory

// The transfer screens' progress bar and skip button under the names and arguments they call them by.

/** A category's progress, [progress] from 0 to 100. */
@Composable
fun GradientLinearProgressBar(modifier: Modifier = Modifier, progress: Float) =
    GradientLinearProgressbar(modifier = modifier, progressPercent = progress)

@Composable
fun SkipButton(
    modifier: Modifier = Modifier,
    windowCategory: ExtendedWindowCategory? = ExtendedWindowCategory.LT_PORTRAIT,
    interactionSource: MutableInteractionSource,
    onClick: () -> Unit,
) = app.components.data.SkipButton(modifier, windowCategory, interactionSource, onClick)
