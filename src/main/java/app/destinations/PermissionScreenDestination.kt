/*
 * Registers the permission_screen route and shows PermissionScreen, which hands a Boolean back to
 * the screen that opened it. The required permission array sits in the path, while the optional
 * second array and the AppType travel as query parameters. createRoute always writes all three,
 * and arguments, restore and fromSavedStateHandle parse them with the same nav types. Only
 * otherPermissionTypeArray may be null in NavArgs; a missing required array or appType throws.
 */
package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import app.ads.banner.BannerData
import app.navargs.appTypeNavType
import app.navargs.permissionTypesNavType
import app.navigation.scope.ScopeHolder
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import app.navigation6.Labeled
import app.navigation.scope.NavScope
import scope.DestinationScope
import app.permission.provider.PermissionScreenProvider
import app.game.clutter.PermissionScreen
import app.source.BannerAdDisplayer
import com.zalrozo.beam.resources.model.AppType
import com.zalrozo.permission.api.model.PermissionType

object PermissionScreenDestination : Screen<PermissionScreenDestination.NavArgs> {
	override val baseRoute: String = "permission_screen"

	override val route: String =
		"${baseRoute}/{requiredPermissionTypeArray}?otherPermissionTypeArray={otherPermissionTypeArray}&appType={appType}"

	@Composable
	override fun DestinationScope.Content() {
		val scopeHolder = asDependencyContainer()
		val arguments: NavArgs = requireArgs()
		PermissionScreen(
			requiredPermissionTypeArray = arguments.requiredPermissionTypeArray,
			otherPermissionTypeArray = arguments.otherPermissionTypeArray, appType =
			arguments.appType,
			// Sends a Boolean result back to the calling screen
			resultBackNavigator = rememberBackNavigator<Boolean>(),
			screenProvider = scopeHolder.resolve(PermissionScreenProvider::class),
			bannerData = scopeHolder.resolve(BannerData::class),
			bannerAdDisplayer = scopeHolder.resolve(BannerAdDisplayer::class))
	}

	/**
	 * A missing second array stays null, but a missing appType throws, so the bundle is expected
	 * to already hold the STORAGE default from arguments.
	 */
	override fun restore(bundle: Bundle?): NavArgs {
		return NavArgs(
			requiredPermissionTypeArray = permissionTypesNavType.safeGet(bundle = bundle, key = "requiredPermissionTypeArray"
			) ?: throw RuntimeException("'requiredPermissionTypeArray' argument is mandatory, " +
					"but was not present!"), otherPermissionTypeArray = permissionTypesNavType.safeGet(bundle = bundle, key = "otherPermissionTypeArray"
			), appType = appTypeNavType.safeGet(bundle = bundle, key = "appType"
			) ?: throw RuntimeException("'appType' argument is not mandatory and not " +
					"nullable but was not present!")
		)
	}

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

	override val arguments: List<NamedNavArgument>
		get() = listOf(navArgument("requiredPermissionTypeArray") {
			type = permissionTypesNavType
		}, navArgument("otherPermissionTypeArray") {
			type = permissionTypesNavType
			// Nullable with a null default lets the route match without this array and leaves null
			// in NavArgs.
			nullable = true
			defaultValue = null
		}, navArgument("appType") {
			type = appTypeNavType
			// createRoute also defaults to STORAGE, so a built route and an omitted parameter
			// agree.
			defaultValue = AppType.STORAGE
		})

	/**
	 * With only the required array given, the query still carries serializeValue(null) and
	 * serializeValue(AppType.STORAGE), so both query keys are always present in the built route.
	 */
	fun createRoute(
		requiredPermissionTypeArray: Array<PermissionType>,
		otherPermissionTypeArray: Array<PermissionType>? = null,
		appType: AppType = AppType.STORAGE
	): Labeled {
		return StorageRoute(route = "${baseRoute}/${
			permissionTypesNavType.serializeValue(
				value =
					requiredPermissionTypeArray
			)
		}?otherPermissionTypeArray=${
			permissionTypesNavType.serializeValue(value = otherPermissionTypeArray)
		}&appType=${appTypeNavType.serializeValue(value = appType)}")
	}

	/**
	 * Array fields make the generated equals and hashCode compare these arrays by identity, not
	 * content.
	 */
	data class NavArgs(
		public val requiredPermissionTypeArray: Array<PermissionType>,
		public val otherPermissionTypeArray: Array<PermissionType>?,
		public val appType: AppType
	)
}
