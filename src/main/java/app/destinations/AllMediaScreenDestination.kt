/*
 * Maps the all_media_screen route, with one MediaType2 path segment, to AllMediaScreen.
 * createRoute writes that segment, and restore or fromSavedStateHandle read it back into NavArgs.
 * All of them use folderTypeNavType, the same type that arguments registers, so they stay in step.
 * Content reads NavArgs and takes its ad and layout inputs from the destination's dependency
 * container.
 */
package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import app.allmedia.AllMediaScreen
import app.media7.MediaType2
import app.navargs.mediaType2NavType as folderTypeNavType
import app.navigation6.Labeled
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import scope.DestinationScope
import app.source.FullScreenAdDisplayer
import app.ui.components3.WindowSize

object AllMediaScreenDestination : Screen<AllMediaScreenDestination.NavArgs> {
	override val baseRoute: String = "all_media_screen"

	/**
	 * The {folderType} name must match the key used in arguments, restore and
	 * fromSavedStateHandle.
	 */
	override val route: String = "${baseRoute}/{folderType}"

	@Composable
	override fun DestinationScope.Content() {
		val scopeHolder = asDependencyContainer()
		val arguments: NavArgs = requireArgs()
		// The folderType argument is passed to the screen's folderType parameter.
		AllMediaScreen(
			navScope,
			// Result sent back by the file explorer
			rememberParams<FileExplorerScreenDestination, String>(backStackEntry, FileExplorerScreenDestination),
			fullScreenAdDisplayer = scopeHolder.resolve(FullScreenAdDisplayer::class),
			folderType = arguments.folderType,
			windowSize = scopeHolder.resolve(WindowSize::class)
		)
	}

	/**
	 * Any null from safeGet ends in a RuntimeException, since folderType has no default to fall
	 * back on.
	 */
	override fun restore(bundle: Bundle?): NavArgs {
		return NavArgs(
				folderType = folderTypeNavType.safeGet(
						bundle = bundle, key = "folderType"
				) ?: throw RuntimeException("'folderType' argument is mandatory, " +
						"but was not present!")
		)
	}

	fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NavArgs {
		return NavArgs(folderType = folderTypeNavType.get(
				savedStateHandle =
						savedStateHandle, key = "folderType"
		) ?: throw RuntimeException("'folderType' argument is mandatory, but was not present!"))
	}

	override val arguments: List<NamedNavArgument>
		get() = listOf(navArgument("folderType") {
			type = folderTypeNavType
		})

	/**
	 * The serialized value fills the {folderType} placeholder after all_media_screen/.
	 */
	fun createRoute(folderType: MediaType2): Labeled {
		return StorageRoute(route = "${baseRoute}/${folderTypeNavType.serializeValue(value = folderType)}")
	}

	data class NavArgs(
			public val folderType: MediaType2
	)
}
