/*
 * Composable that resolves the profile placeholder drawable through painterResource; the painter
 * and throwable arguments are not read.
 */
package app.profile.flags

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import ui.painter.Painter
import drawables.ProfileDrawables

internal object PlaceholderLambda {
    @Composable
    fun render(painter: Painter, error: Throwable) {
        painterResource(
            id = ProfileDrawables.ic_profile_placeholder,
        )
    }
}
