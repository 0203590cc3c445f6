package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import app.ads.banner.BannerData
import app.navargs.appTypeNavType
import app.navargs.permissionTypesNavType
import app.navigation.argument.NavArgumentSpec
import app.navigation.argument.namedNavArgument
import app.navigation.scope.DependencyContainer
import app.navigation.scope.ScopeHolder
import app.navigation.result.resultBackNavigator
import app.navigation6.Labeled
import app.navigation.route.navRoute
import app.navigation.scope.NavScope
import app.permission.PermissionScreenProvider
import app.game.clutter.PermissionScreen
import app.source.ItemSource
import com.zalrozo.beam.resources.model.AppType
import com.zalrozo.permission.api.model.PermissionType

object PermissionScreenDestination : Screen<PermissionScreenDestination.NavArgs> {
	override val route: String = "permission_screen"

	/**
	 * The required array is a path segment and cannot be left out. The other array and appType are
	 * query parameters, so they can be absent and fall back to the defaults in getArguments.
	 */
	private val routePattern: String =
		"${route}/{requiredPermissionTypeArray}?otherPermissionTypeArray={otherPermissionTypeArray}&appType={appType}"

	@Composable
	override fun NavScope<NavArgs>.show() {
		val scopeHolder: ScopeHolder = rememberScopeHolder()
		val arguments: NavArgs = navArgs
		PermissionScreen(
			requiredPermissionTypeArray = arguments.requiredPermissionTypeArray,
			otherPermissionTypeArray = arguments.otherPermissionTypeArray, appType =
			arguments.appType,
			// Sends a Boolean result back to the calling screen
			resultNavigator = resultBackNavigator(
				destination, Boolean::class.javaObjectType, navController, navBackStackEntry
			),
			screenProvider =
			(scopeHolder as DependencyContainer)
				.resolve<PermissionScreenProvider>(
					injectableType = PermissionScreenProvider::class,
					optional = false
				),
			bannerData = (scopeHolder as DependencyContainer).resolve<BannerData>(
				injectableType = BannerData::class, optional = false
			),
			itemSource = (scopeHolder as DependencyContainer).resolve<ItemSource>(
				injectableType = ItemSource::class, optional = false
			))
	}

	/**
	 * Only requiredPermissionTypeArray must be present. otherPermissionTypeArray stays null when
	 * absent. appType has a STORAGE default, so this throw is reached only if that default was not
	 * applied.
	 */
	override fun restore(bundle: Bundle?): NavArgs {
		return NavArgs(
			requiredPermissionTypeArray = permissionTypesNavType.get(
				bundle = bundle, key = "requiredPermissionTypeArray"
			) ?: throw RuntimeException("'requiredPermissionTypeArray' argument is mandatory, " +
					"but was not present!"), otherPermissionTypeArray = permissionTypesNavType.get
				(
				bundle = bundle, key = "otherPermissionTypeArray"
			), appType = appTypeNavType.get(
				bundle = bundle, key = "appType"
			) ?: throw RuntimeException("'appType' argument is not mandatory and not " +
					"nullable but was not present!")
		)
	}

	override fun getLabel(): String {
		return routePattern
	}

	/**
	 * Same rules as restore, read from a SavedStateHandle under the same keys.
	 */
	fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NavArgs {
		return NavArgs(
			requiredPermissionTypeArray = permissionTypesNavType.get(
				savedStateHandle =
					savedStateHandle, key = "requiredPermissionTypeArray"
			) ?: throw RuntimeException("'requiredPermissionTypeArray' argument is mandatory," +
					" but was not present!"), otherPermissionTypeArray =
				permissionTypesNavType
					.get(
						savedStateHandle = savedStateHandle,
						key = "otherPermissionTypeArray"
					),
			appType = appTypeNavType.get(
				savedStateHandle =
					savedStateHandle, key = "appType"
			) ?: throw RuntimeException("'appType' argument is not mandatory and not nullable but" +
					" was not present!")
		)
	}

	/**
	 * These defaults (null and AppType.STORAGE) mirror the default parameters of createRoute, so
	 * omitted values mean the same on both sides.
	 */
	override fun getArguments(): List<NavArgumentSpec> {
		return listOf(namedNavArgument(name = "requiredPermissionTypeArray", builder = {
			type = permissionTypesNavType
		}), namedNavArgument(name = "otherPermissionTypeArray", builder = {
			type = permissionTypesNavType
			nullable = true
			defaultValue = null
		}), namedNavArgument(name = "appType", builder = {
			type = appTypeNavType
			defaultValue = AppType.STORAGE
		}))
	}

	/**
	 * Both query parameters are always written, even when otherPermissionTypeArray is null. The
	 * null case is encoded by permissionTypesNavType.serializeValue.
	 */
	fun createRoute(
		requiredPermissionTypeArray: Array<PermissionType>,
		otherPermissionTypeArray: Array<PermissionType>? = null,
		appType: AppType = AppType.STORAGE
	): Labeled {
		return navRoute(route = "${route}/${
			permissionTypesNavType.serializeValue(
				value =
					requiredPermissionTypeArray
			)
		}?otherPermissionTypeArray=${
			permissionTypesNavType.serializeValue(value = otherPermissionTypeArray)
		}&appType=${appTypeNavType.serializeValue(value = appType)}")
	}

	data class NavArgs(
		public val requiredPermissionTypeArray: Array<PermissionType>,
		public val otherPermissionTypeArray: Array<PermissionType>?,
		public val appType: AppType
	)
}
