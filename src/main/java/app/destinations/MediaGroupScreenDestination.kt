package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import app.ads.banner.BannerData
import app.navargs.mediaTypeSerializer
import app.navigation.argument.NavArgumentSpec
import app.navigation.argument.namedNavArgument
import app.navigation.scope.DependencyContainer
import app.navigation.scope.ScopeHolder
import app.navigation.result.resultRecipient
import app.navigation6.Labeled
import app.navigation.route.navRoute
import app.navigation.scope.NavScope
import app.shared.MediaGroupDependency
import app.source.FullScreenAdDisplayer
import app.source.ItemSource
import app.ui.components3.WindowSize
import com.zalrozo.beam.melnolia.presentation.media_groups.MediaGroupScreen
import com.zalrozo.beam.melnolia.presentation.util.MediaType

/**
 * Destination for the media group screen. The media type travels as a single path segment after
 * the route.
 */
object MediaGroupScreenDestination : Screen<MediaGroupScreenDestination.NavArgs> {
	override val route: String = "media_group_screen"

	/**
	 * The placeholder name must match the "mediaType" key used in getArguments, restore and
	 * fromSavedStateHandle, or the value is never found.
	 */
	private val routePattern: String = "${route}/{mediaType}"

	@Composable
	override fun NavScope<NavArgs>.show() {
		val scopeHolder: ScopeHolder = rememberScopeHolder()
		val arguments: NavArgs = navArgs
		// Every dependency is requested with optional = false. The two result recipients listen on
		// this back stack entry.
		MediaGroupScreen(
			navigator,
			// Results sent back by the file explorer and the permission screen
			resultRecipient(navBackStackEntry, FileExplorerScreenDestination::class.java, String::class.java),
			resultRecipient(navBackStackEntry, PermissionScreenDestination::class.java, Boolean::class.javaObjectType),
			fullScreenAdDisplayer = (scopeHolder as DependencyContainer).resolve<FullScreenAdDisplayer>(
					injectableType = FullScreenAdDisplayer::class,
					optional = false
			),
			windowSize = (scopeHolder as DependencyContainer).resolve<WindowSize>(
					injectableType = WindowSize::class,
					optional = false
			),
			mediaType = arguments.mediaType,
			mediaGroupDependency = (scopeHolder as
					DependencyContainer).resolve<MediaGroupDependency>(
					injectableType = MediaGroupDependency::class,
					optional = false
			),
			bannerData = (scopeHolder as DependencyContainer).resolve<BannerData>(
					injectableType = BannerData::class,
					optional = false
			),
			itemSource = (scopeHolder as DependencyContainer).resolve<ItemSource>(
					injectableType = ItemSource::class,
					optional = false
			)
		)
	}

	/**
	 * No default is declared for mediaType, so a bundle without it (or a null bundle) ends in a
	 * RuntimeException.
	 */
	override fun restore(bundle: Bundle?): NavArgs {
		return NavArgs(
				mediaType = mediaTypeSerializer.get(
						bundle = bundle, key = "mediaType"
				) ?: throw RuntimeException("'mediaType' argument is mandatory, " +
						"but was not present!")
		)
	}

	override fun getLabel(): String {
		return routePattern
	}

	/**
	 * Reads the same "mediaType" key from a SavedStateHandle, with the same rule: a missing value
	 * throws.
	 */
	fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NavArgs {
		return NavArgs(mediaType = mediaTypeSerializer.get(
				savedStateHandle =
						savedStateHandle, key = "mediaType"
		) ?: throw RuntimeException("'mediaType' argument is mandatory, but was not present!"))
	}

	override fun getArguments(): List<NavArgumentSpec> {
		return listOf(namedNavArgument(name = "mediaType", builder = {
			type = mediaTypeSerializer
		}))
	}

	/**
	 * Encodes with mediaTypeSerializer, the type registered in getArguments, so restore can parse
	 * the segment back.
	 */
	fun createRoute(mediaType: MediaType): Labeled {
		return navRoute(route = "${route}/${mediaTypeSerializer.serializeValue(value = mediaType)}")
	}

	data class NavArgs(
			public val mediaType: MediaType
	)
}
