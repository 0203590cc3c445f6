package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import app.allmedia.AllMediaScreen
import app.media7.MediaType2
import app.navargs.folderTypeNavType
import app.navigation.argument.NavArgumentSpec
import app.navigation.argument.namedNavArgument
import app.navigation.scope.DependencyContainer
import app.navigation.scope.ScopeHolder
import app.navigation.result.resultRecipient
import app.navigation6.Labeled
import app.navigation.route.navRoute
import app.navigation.scope.NavScope
import app.source.FullScreenAdDisplayer
import app.ui.components3.WindowSize

/**
 * Destination for the all media screen, keyed by a folder type path segment.
 */
object AllMediaScreenDestination : Screen<AllMediaScreenDestination.NavArgs> {
	override val route: String = "all_media_screen"

	/**
	 * "folderType" here must stay in step with the key in getArguments, restore and
	 * fromSavedStateHandle.
	 */
	private val routePattern: String = "${route}/{folderType}"

	@Composable
	override fun NavScope<NavArgs>.show() {
		val scopeHolder: ScopeHolder = rememberScopeHolder()
		val arguments: NavArgs = navArgs
		// The folderType argument is passed to the screen's mediaType parameter.
		AllMediaScreen(
			navigator,
			// Result sent back by the file explorer
			resultRecipient(navBackStackEntry, FileExplorerScreenDestination::class.java, String::class.java),
			fullScreenAdDisplayer = (scopeHolder as DependencyContainer).resolve<FullScreenAdDisplayer>(
					injectableType = FullScreenAdDisplayer::class,
					optional = false
			),
			mediaType = arguments.folderType,
			windowSize = (scopeHolder as DependencyContainer).resolve<WindowSize>(
					injectableType = WindowSize::class,
					optional = false
			)
		)
	}

	/**
	 * folderType has no default, so its absence throws instead of yielding a fallback.
	 */
	override fun restore(bundle: Bundle?): NavArgs {
		return NavArgs(
				folderType = folderTypeNavType.get(
						bundle = bundle, key = "folderType"
				) ?: throw RuntimeException("'folderType' argument is mandatory, " +
						"but was not present!")
		)
	}

	override fun getLabel(): String {
		return routePattern
	}

	fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NavArgs {
		return NavArgs(folderType = folderTypeNavType.get(
				savedStateHandle =
						savedStateHandle, key = "folderType"
		) ?: throw RuntimeException("'folderType' argument is mandatory, but was not present!"))
	}

	override fun getArguments(): List<NavArgumentSpec> {
		return listOf(namedNavArgument(name = "folderType", builder = {
			type = folderTypeNavType
		}))
	}

	/**
	 * Serializes with folderTypeNavType, the same type getArguments registers, so the segment
	 * reads back as a MediaType2.
	 */
	fun createRoute(folderType: MediaType2): Labeled {
		return navRoute(route = "${route}/${folderTypeNavType.serializeValue(value = folderType)}")
	}

	data class NavArgs(
			public val folderType: MediaType2
	)
}
