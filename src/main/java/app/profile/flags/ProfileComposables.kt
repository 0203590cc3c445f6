/*
 * Exposes four composable function values, each forwarding its arguments unchanged to the render
 * function of one object, so they can be passed where a composable function value is expected.
 */
package app.profile.flags

import androidx.compose.runtime.Composable
import ui.painter.Painter

internal object ProfileComposables {
    /**
     * Delegates to ProfileDividerLambda, whose render draws a progress indicator.
     */
    internal val dividerLambda: @Composable (Painter) -> Unit = { painter ->
        ProfileDividerLambda.render(painter)
    }

    internal val placeholderLambda: @Composable (Painter, Throwable) -> Unit = { painter, throwable ->
        PlaceholderLambda.render(painter, throwable)
    }

    internal val blueBoxLambda: @Composable (Painter) -> Unit = { painter ->
        ProfileBlueBoxLambda.render(painter)
    }

    internal val placeholderErrorLambda: @Composable (Painter, Throwable) -> Unit = { painter, error ->
        PlaceholderErrorLambda.render(painter, error)
    }
}
