/*
 * Composable that resolves the profile placeholder drawable through painterResource.
 */
package app.profile.flags

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import ui.painter.Painter
import drawables.ProfileDrawables

internal object PlaceholderErrorLambda {
    @Composable
    fun render(painter: Painter, error: Throwable) {
        // Neither the painter nor the error argument is read here.
        painterResource(
            id = ProfileDrawables.ic_profile_placeholder,
        )
    }
}
