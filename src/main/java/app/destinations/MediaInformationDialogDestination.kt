package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import app.mediainfo.mediaInformationDialog
import app.navargs.mediaEntitySerializer
import app.navigation.content.ScreenScope
import app.navigation6.Labeled
import app.navigation6.Transition
import app.navigation.route.navRoute
import com.zalrozo.storage.engine.api.old.model.MediaEntity

/**
 * Dialog screen for one MediaEntity, carried whole in the route as the single "mediaEntityModel"
 * path segment.
 */
object MediaInformationDialogDestination : Screen<MediaInformationDialogDestination.NavArgs> {
    const val NAME = "media_information_dialog"
    private val ROUTE_PATTERN = "${getRoute()}/{mediaEntityModel}"
    /**
     * The animated default transition, returned by getTransition.
     */
    private val DEEP_LINKS = Transition.AnimatedTransition.DEFAULT

    override fun getRoute(): String = NAME

    override fun getRoutePattern(): String = ROUTE_PATTERN

    override fun getTransition(): Transition = DEEP_LINKS

    @Composable
    override fun ScreenScope<NavArgs>.Content() {
        val entity = navArgs.mediaEntityModel
        mediaInformationDialog(navigator, mediaEntity = entity)
    }

    override fun getArguments(): List<NamedNavArgument> {
        return listOf(
            navArgument("mediaEntityModel") {
                type = mediaEntitySerializer()
            }
        )
    }

    /**
     * No default is declared, so a missing entity throws rather than opening an empty dialog.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs {
        val entity = mediaEntitySerializer().fromBundle(bundle, "mediaEntityModel")
            ?: throw RuntimeException("'mediaEntityModel' argument is mandatory, but was not present!")
        return NavArgs(entity)
    }

    fun argsFromSavedState(savedStateHandle: SavedStateHandle): NavArgs {
        val entity = mediaEntitySerializer().fromSavedStateHandle(savedStateHandle, "mediaEntityModel")
            ?: throw RuntimeException("'mediaEntityModel' argument is mandatory, but was not present!")
        return NavArgs(entity)
    }

    /**
     * The value written here must be text that mediaEntitySerializer reads back in argsFrom and
     * argsFromSavedState. Otherwise the dialog cannot rebuild its NavArgs.
     */
    fun createRoute(mediaEntityModel: MediaEntity): Labeled {
        val route = "${getRoute()}/${
            mediaEntitySerializer().serializeValue(mediaEntityModel)
        }"

        return navRoute(route)
    }

    data class NavArgs(val mediaEntityModel: MediaEntity)
}
