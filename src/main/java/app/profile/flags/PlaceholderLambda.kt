package app.profile.flags

import androidx.compose.runtime.Composable
import res.DrawableResources
import ui.painter.Painter
import account.IconIds as ProfileDrawables

internal object PlaceholderLambda {
    @Composable
    fun render(painter: Painter, error: Throwable) {
        // Same drawable as PlaceholderErrorLambda, whatever painter or error is passed.
        DrawableResources.painterResource(
            resId = ProfileDrawables.ic_profile_placeholder,
        )
    }
}
