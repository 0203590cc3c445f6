package app.otp

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Fixed spacing steps for paddings and arrangements; space is the size of each step.
 */
enum class Spacing(val space: Dp) {
    NO_SPACE(0.dp),
    EXTRA_SMALL(4.dp),
}
