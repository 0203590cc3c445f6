/*
 * Registers a dialog destination that shows the details of one MediaEntity, carried whole in a
 * single path segment of the route. The same serializer from MediaEntitySerializers encodes the
 * entity in createRoute, declares its argument type, and decodes it in restore and
 * argsFromSavedState. Content reads the entity back and passes it, together with navScope, to the
 * media information dialog.
 */
package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import app.mediainfo.MediaInformationDialog as mediaInformationDialog
import app.navargs.MediaEntitySerializers
import app.navigation6.Labeled
import scope.DestinationScope
import com.zalrozo.storage.engine.api.old.model.MediaEntity

object MediaInformationDialogDestination : Screen<MediaInformationDialogDestination.NavArgs> {
    const val NAME = "media_information_dialog"
    /**
     * The entity itself is the only route segment, so its serialized form has to fit in a path
     * segment.
     */
    private val ROUTE_PATTERN = "$NAME/{mediaEntityModel}"

    override val baseRoute: String get() = NAME

    override val route: String get() = ROUTE_PATTERN

    /** Shown as a dialog, as the animated default transition of the popup. */
    override val isDialog: Boolean get() = true

    @Composable
    override fun DestinationScope.Content() {
        // Content reads only the entity field of the restored args.
        val entity = requireArgs<NavArgs>().mediaEntityModel
        mediaInformationDialog(navScope, mediaEntityModel = entity)
    }

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("mediaEntityModel") {
                // The serializer is fetched again on each use; restore, argsFromSavedState and
                // createRoute call the same getter, so encoding and decoding agree.
                type = MediaEntitySerializers.getMediaEntitySerializer()
            }
        )

    override fun restore(bundle: Bundle?): NavArgs {
        // There is no default for this argument, so a missing entity ends in a RuntimeException.
        val entity = MediaEntitySerializers.getMediaEntitySerializer().safeGet(bundle, "mediaEntityModel")
            ?: throw RuntimeException("'mediaEntityModel' argument is mandatory, but was not present!")
        return NavArgs(entity)
    }

    fun argsFromSavedState(savedStateHandle: SavedStateHandle): NavArgs {
        val entity = MediaEntitySerializers.getMediaEntitySerializer().get(savedStateHandle, "mediaEntityModel")
            ?: throw RuntimeException("'mediaEntityModel' argument is mandatory, but was not present!")
        return NavArgs(entity)
    }

    /**
     * The entity is serialized into the path, wrapped in StorageRoute and returned as Labeled.
     */
    fun createRoute(mediaEntityModel: MediaEntity): Labeled {
        val route = "$NAME/${
            MediaEntitySerializers.getMediaEntitySerializer().serializeValue(mediaEntityModel)
        }"

        return StorageRoute(route)
    }

    data class NavArgs(val mediaEntityModel: MediaEntity)
}
