/*
 * Holds a reusable composable transition spec that animates Dp values with a default spring,
 * settling at Dp's visibility threshold.
 */
package app.ui.components2

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

object DpSpecLambda {

    val dpSpec: @Composable Transition.Segment<Any>.() -> SpringSpec<Dp> = {
        spring(
            visibilityThreshold = Dp.VisibilityThreshold
        )
    }


}
