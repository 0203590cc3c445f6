/*
 * Declares the media list destination, keyed by a single MediaType path argument that the custom
 * mediaTypeSerializer encodes and decodes. toRoute writes the serialized type into the route, the
 * arguments list registers the same serializer as the nav type, and restore or
 * fromSavedStateHandle rebuild NavArgs from it. Content resolves the ad displayers, window size,
 * banner data and an ad-event flow from the scope's dependency container. It also subscribes to
 * results coming back from the file explorer destination and hands everything to MediaListScreen.
 */
package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.navArgument
import app.ads.banner.BannerData
import app.navargs.MediaTypeSerializers
import app.source.FullScreenAdDisplayer
import app.source.BannerAdDisplayer
import app.ui.components3.WindowSize
import app.navigation6.Labeled
import scope.DestinationScope
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListScreen
import com.zalrozo.beam.melnolia.presentation.util.MediaType

object MediaListScreenDestination: Screen<MediaListScreenDestination.NavArgs> {
    const val ROUTE = "media_list_screen"
    val ROUTE_PATTERN = "$ROUTE/{mediaType}"

    override val baseRoute: String get() = ROUTE
    override val route: String get() = ROUTE_PATTERN

    data class NavArgs(
        val mediaType: MediaType,
    )

    override val arguments: List<NamedNavArgument>
    get() = listOf(
        navArgument("mediaType") { defineMediaTypeArg(this@navArgument) }
    )
    
    override fun restore(bundle: Bundle?): NavArgs {
        // mediaType has no default, so a missing key is an error rather than a fallback to some
        // media type.
        val mediaType: MediaType = MediaTypeSerializers.mediaTypeSerializer.safeGet(bundle, "mediaType") ?: throw RuntimeException("'mediaType' argument is mandatory, but was not present!")
        return NavArgs(mediaType = mediaType)
    }
    
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NavArgs {
        val mediaType: MediaType = MediaTypeSerializers.mediaTypeSerializer.get(savedStateHandle, "mediaType") ?: throw RuntimeException("'mediaType' argument is mandatory, but was not present!")
        return NavArgs(mediaType = mediaType)
    }
    
    fun toRoute(mediaType: MediaType): Labeled {
        // The text from serializeValue must be what restore and fromSavedStateHandle read back, or
        // they throw.
        return StorageRoute("$ROUTE/${MediaTypeSerializers.mediaTypeSerializer.serializeValue(mediaType)}")
    }
    
    
    
    private fun defineMediaTypeArg(builder: NavArgumentBuilder) {
        builder.apply {
            // This is the same serializer object that toRoute uses to write the value, so the
            // route text and the parsed MediaType stay in step.
            type = MediaTypeSerializers.mediaTypeSerializer
        }
    }
    @Composable
    override fun DestinationScope.Content() {
        val args: NavArgs = requireArgs()
        val navigator = destinationsNavigator
        // The file explorer sends back the folder the media went to.
        val resultRecipient = rememberParams<FileExplorerScreenDestination, String>(backStackEntry, FileExplorerScreenDestination)
        // Screen dependencies are resolved from the destination scope's container
        val dependencyContainer = asDependencyContainer()
        // navigator and resultRecipient are passed by position and the rest by name. The adEvents
        // lookup uses the raw Flow class as its key, so the element type is not checked when it is
        // resolved. The cast to Flow<NavigationCommand> is unchecked, so a wrong element type
        // would only fail once items are consumed.
        MediaListScreen(
            navigator,
            resultRecipient,
            fullScreenAdDisplayer = dependencyContainer.resolve(FullScreenAdDisplayer::class),
            windowSize = dependencyContainer.resolve(WindowSize::class),
            mediaType = args.mediaType,
            adEvents = dependencyContainer.resolve(kotlinx.coroutines.flow.Flow::class) as kotlinx.coroutines.flow.Flow<app.ui.util.NavigationCommand>,
            bannerData = dependencyContainer.resolve(BannerData::class),
            bannerAdDisplayer = dependencyContainer.resolve(BannerAdDisplayer::class)
        )
    }
}
