/*
 * Ties the media_group_screen route, whose single path segment carries a MediaType, to
 * MediaGroupScreen. MediaTypeSerializers.mediaTypeSerializer writes that segment in createRoute
 * and reads it back in restore and fromSavedStateHandle. As a result, NavArgs always holds a
 * non-null mediaType, or building it fails with a RuntimeException. Content passes the navigator,
 * two result receivers and several ad and layout objects taken from the destination's dependency
 * container.
 */
package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import app.ads.banner.BannerData
import app.navargs.MediaTypeSerializers
import app.navigation6.Labeled
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import scope.DestinationScope
import kotlinx.coroutines.flow.Flow
import app.source.FullScreenAdDisplayer
import app.source.BannerAdDisplayer
import app.ui.components3.WindowSize
import com.zalrozo.beam.melnolia.presentation.media_groups.MediaGroupScreen
import com.zalrozo.beam.melnolia.presentation.util.MediaType

object MediaGroupScreenDestination : Screen<MediaGroupScreenDestination.NavArgs> {
	override val baseRoute: String = "media_group_screen"

	override val route: String = "${baseRoute}/{mediaType}"

	@Composable
	override fun DestinationScope.Content() {
		val scopeHolder = asDependencyContainer()
		val arguments: NavArgs = requireArgs()
		// Every dependency must be in the nav host's container. The two result recipients listen on
		// this back stack entry.
		MediaGroupScreen(
			destinationsNavigator,
			// Results sent back by the file explorer and the permission screen
			rememberParams<FileExplorerScreenDestination, String>(backStackEntry, FileExplorerScreenDestination),
			rememberParams<PermissionScreenDestination, Boolean>(backStackEntry, PermissionScreenDestination),
			fullScreenAdDisplayer = scopeHolder.resolve(FullScreenAdDisplayer::class),
			windowSize = scopeHolder.resolve(WindowSize::class),
			mediaType = arguments.mediaType,
			adEvents = scopeHolder.resolve(Flow::class),
			bannerData = scopeHolder.resolve(BannerData::class),
			bannerAdDisplayer = scopeHolder.resolve(BannerAdDisplayer::class)
		)
	}

	/**
	 * Parses the mediaType key with the same serializer createRoute used; a null result throws
	 * because the argument declares no default.
	 */
	override fun restore(bundle: Bundle?): NavArgs {
		return NavArgs(
				mediaType = MediaTypeSerializers.mediaTypeSerializer.safeGet(
						bundle = bundle, key = "mediaType"
				) ?: throw RuntimeException("'mediaType' argument is mandatory, " +
						"but was not present!")
		)
	}

	/**
	 * Reads the same key as restore, but from a SavedStateHandle, with the same throw on null.
	 */
	fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NavArgs {
		return NavArgs(mediaType = MediaTypeSerializers.mediaTypeSerializer.get(
				savedStateHandle =
						savedStateHandle, key = "mediaType"
		) ?: throw RuntimeException("'mediaType' argument is mandatory, but was not present!"))
	}

	override val arguments: List<NamedNavArgument>
		get() = listOf(navArgument("mediaType") {
			type = MediaTypeSerializers.mediaTypeSerializer
		})

	/**
	 * Encodes with MediaTypeSerializers.mediaTypeSerializer, the type registered in getArguments, so restore can parse
	 * the segment back.
	 */
	fun createRoute(mediaType: MediaType): Labeled {
		return StorageRoute(route = "${baseRoute}/${MediaTypeSerializers.mediaTypeSerializer.serializeValue(value = mediaType)}")
	}

	data class NavArgs(
			public val mediaType: MediaType
	)
}
