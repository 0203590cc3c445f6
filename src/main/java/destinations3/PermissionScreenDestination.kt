/*
 * Declares the permission screen as a typed navigation destination. The route has one required
 * path argument, an array of PermissionType, and two query arguments that can be left out: a
 * second PermissionType array, which defaults to null, and an AppType, which defaults to
 * AppType.DEFAULT. getArgumentsFromBundle and fromSavedState read them into
 * PermissionScreenNavArgs, and buildRouteDefaults writes a route from them. Content passes the
 * args, a Boolean back navigator and a resolved PermissionScreenProvider to PermissionScreen, and
 * DevicesScreenDestination waits for that Boolean result.
 */
package destinations3

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavArgumentBuilder
import app.navigation6.Labeled
import app.navigation.route.navRoute
import app.fensaro.NavTypes
import com.zalrozo.beam.resources.model.AppType
import com.zalrozo.permission.api.model.PermissionType
import permission.provider.PermissionScreenProvider
import androidx.navigation.navArgument
import app.permission.ui2.PermissionScreen
import destinations2.TypedDestination
import scope.DestinationScope

object PermissionScreenDestination : TypedDestination {
    override val baseRoute: String = "permission_screen"
    /**
     * requiredPermissionTypeArray is a path segment and must be present. The query parameters can
     * be left out because arguments gives them defaults.
     */
    override val route = "$baseRoute/{requiredPermissionTypeArray}?otherPermissionTypeArray={otherPermissionTypeArray}&appType={appType}"

    /**
     * Reads the navigation arguments of this screen from the given bundle.
     */
    override fun getArgumentsFromBundle(bundle: Bundle): PermissionScreenNavArgs {
        // The serializer's result is cast to a nullable PermissionType array. A missing value
        // throws, because this argument has no default.
        val requiredPermissionTypeArray =
            NavTypes.permissionTypesSerializer.get(bundle, "requiredPermissionTypeArray") as Array<PermissionType>?
                ?: throw RuntimeException("'requiredPermissionTypeArray' argument is mandatory, but was not present!")
        // There is no elvis operator here, so a missing value stays null, which matches the
        // nullable default of null in addOtherPermissionsArg.
        val otherPermissionTypeArray =
            NavTypes.permissionTypesSerializer.get(bundle, "otherPermissionTypeArray") as Array<PermissionType>?
        val appType = NavTypes.appTypeSerializer.get(bundle, "appType")
            ?: throw RuntimeException("'appType' argument is not mandatory and not nullable but was not present!")
        // appType normally arrives with AppType.DEFAULT from its declared default, so the
        // exception thrown just above only happens when the serializer returns null.
        return PermissionScreenNavArgs(
            requiredPermissionTypeArray = requiredPermissionTypeArray,
            otherPermissionTypeArray = otherPermissionTypeArray,
            appType = appType
        )
    }

    /**
     * The getter builds a new list on each access. Its keys must match the route placeholders and
     * the keys the readers use.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("requiredPermissionTypeArray") {
                addRequiredPermissionsArg(
                    this
                )
            },
            navArgument("otherPermissionTypeArray") {
                addOtherPermissionsArg(
                    this
                )
            },
            navArgument("appType") {
                addAppTypeArg(
                    this
                )
            }
        )

    @Composable
    override fun DestinationScope.Content() {
        val container = asDependencyContainer()
        // requireArgs decodes this destination's arguments as PermissionScreenNavArgs, and Content
        // passes them on to PermissionScreen.
        val navArgs = requireArgs<PermissionScreenNavArgs>()
            // The positional order matters: required array, other array, app type, back navigator,
            // provider. The Boolean back navigator delivers the result that
            // DevicesScreenDestination's rememberParams expects.
            PermissionScreen(
            navArgs.getRequiredPermissionTypeArray(),
            navArgs.getOtherPermissionTypeArray(),
            navArgs.getAppType(),
            rememberBackNavigator<Boolean>(),
            container.resolve(PermissionScreenProvider::class),
                )
    }

    private fun addRequiredPermissionsArg(builder: NavArgumentBuilder) {
        builder.type = NavTypes.permissionTypesSerializer
    }

    /**
     * nullable must be true for the default value of null to be allowed.
     */
    private fun addOtherPermissionsArg(builder: NavArgumentBuilder) {
        builder.type = NavTypes.permissionTypesSerializer
        builder.nullable = true
        builder.defaultValue = null
    }

    /**
     * With a default, a route can leave out appType and still resolve to AppType.DEFAULT.
     */
    private fun addAppTypeArg(builder: NavArgumentBuilder) {
        builder.type = NavTypes.appTypeSerializer
        builder.defaultValue = AppType.DEFAULT
    }

    /**
     * Navigation arguments of this screen.
     */
    class PermissionScreenNavArgs(
        private val requiredPermissionTypeArray: Array<PermissionType>,
        private val otherPermissionTypeArray: Array<PermissionType>?,
        private val appType: AppType
    ) {
        /**
         * Returns the stored array itself, so a caller that changes its elements also changes
         * these args.
         */
        fun getRequiredPermissionTypeArray(): Array<PermissionType> = requiredPermissionTypeArray

        fun getOtherPermissionTypeArray(): Array<PermissionType>? = otherPermissionTypeArray

        fun getAppType(): AppType = appType

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PermissionScreenNavArgs) return false

            // Arrays compare by reference with ==, so contentEquals compares them element by
            // element.
            if (!requiredPermissionTypeArray.contentEquals(other.requiredPermissionTypeArray)) return false
            // The nullable contentEquals treats two null arrays as equal and a null and a non-null
            // array as unequal.
            if (!otherPermissionTypeArray.contentEquals(other.otherPermissionTypeArray)) return false
            if (appType != other.appType) return false

            return true
        }

        /**
         * Uses content hashes to stay in line with equals. A null otherPermissionTypeArray
         * contributes 0 before the next multiply by 31.
         */
        override fun hashCode(): Int {
            var result: Int = requiredPermissionTypeArray.contentHashCode()
            result = 31 * result + (otherPermissionTypeArray?.contentHashCode() ?: 0)
            result = 31 * result + appType.hashCode()
            return result
        }

        override fun toString(): String {
            // contentToString prints the elements, and prints "null" for a missing
            // otherPermissionTypeArray.
            return "NavArgs(requiredPermissionTypeArray=${requiredPermissionTypeArray.contentToString()}, otherPermissionTypeArray=${otherPermissionTypeArray.contentToString()}, appType=$appType)"
        }
    }

    /**
     * Reads the navigation arguments of this screen from the given saved state handle.
     */
    fun fromSavedState(savedStateHandle: SavedStateHandle): PermissionScreenNavArgs {
        // Uses the same keys, casts and exceptions as getArgumentsFromBundle, but reads from a
        // SavedStateHandle.
        val requiredPermissionTypeArray =
            NavTypes.permissionTypesSerializer.get(savedStateHandle, "requiredPermissionTypeArray") as Array<PermissionType>?
                ?: throw RuntimeException("'requiredPermissionTypeArray' argument is mandatory, but was not present!")
        val otherPermissionTypeArray =
            NavTypes.permissionTypesSerializer.get(savedStateHandle, "otherPermissionTypeArray") as Array<PermissionType>?
        val appType = NavTypes.appTypeSerializer.get(savedStateHandle, "appType")
            ?: throw RuntimeException("'appType' argument is not mandatory and not nullable but was not present!")
        return PermissionScreenNavArgs(
            requiredPermissionTypeArray = requiredPermissionTypeArray,
            otherPermissionTypeArray = otherPermissionTypeArray,
            appType = appType
        )
    }

    /**
     * Generates the navigation route for linking this screen
     * with the given arguments.
     */
    fun buildRouteDefaults(
        requiredPermissionTypeArray: Array<PermissionType>,
        otherPermissionTypeArray: Array<PermissionType>? = null,
        appType: AppType = AppType.DEFAULT
    ): Labeled =
        navRoute(
            "$baseRoute/${NavTypes.permissionTypesSerializer.serializeValue(requiredPermissionTypeArray as Array<Enum<*>>)}?otherPermissionTypeArray=${NavTypes.permissionTypesSerializer.serializeValue(otherPermissionTypeArray as Array<Enum<*>>?)}&appType=${
                NavTypes.appTypeSerializer.serializeValue(appType)
            }")
}
