/*
 * Describes the permission screen route: one required path argument, two query arguments, how each
 * is typed, and how the screen is rendered. Both permission arrays and the app type are encoded
 * through serializers from SerializerRegistry and decoded back into NavArgs from a Bundle. Content
 * takes those arguments, resolves a PermissionScreenProvider from the dependency container and
 * gives PermissionScreen a back navigator that returns a Boolean result.
 */
package destinations2

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.zalrozo.beam.resources.model.AppType
import com.zalrozo.permission.api.model.PermissionType
import app.bundle.serializers.SerializerRegistry
import app.permission.PermissionScreenProvider
import app.permission.ui2.PermissionScreen
import scope.DestinationScope

object PermissionScreenDestination : TypedDestination {
    override val baseRoute = "permission_screen"

    // Route template with placeholders for the required, optional and defaulted arguments
    override val route =
        "$baseRoute/{requiredPermissionTypeArray}?otherPermissionTypeArray={otherPermissionTypeArray}&appType={appType}"

    /**
     * Typed holder for the decoded arguments; only otherPermissionTypeArray may be null.
     */
    data class NavArgs(
        val requiredPermissionTypeArray: Array<PermissionType>,
        val otherPermissionTypeArray: Array<PermissionType>?,
        val appType: AppType
    )

    /**
     * The getter builds a new argument list on every access; each name must match a placeholder in
     * route.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("requiredPermissionTypeArray") { type = SerializerRegistry.getPermissionTypesSerializer() },
            navArgument("otherPermissionTypeArray") {
                type = SerializerRegistry.getPermissionTypesSerializer()
                // Nullable with a null default, so a route without the otherPermissionTypeArray
                // query leaves it null.
                nullable = true
                defaultValue = null
            },
            navArgument("appType") {
                type = SerializerRegistry.getAppTypeSerializer()
                // If appType is missing from the route, AppType.DEFAULT is used instead.
                defaultValue = AppType.DEFAULT
            }
        )

    @Composable
    override fun DestinationScope.Content() {
        val container = asDependencyContainer()
        with(requireArgs<NavArgs>()) {
            val onBack = rememberBackNavigator<Boolean>()

            PermissionScreen(
                requiredPermissionTypeArray = requiredPermissionTypeArray,
                optionalPermissionTypeArray = otherPermissionTypeArray,
                type = appType,
                resultBackNavigator = onBack,
                screenProvider = container.resolve(PermissionScreenProvider::class),
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getArgumentsFromBundle(bundle: Bundle): NavArgs {
        // Each value is read under the same key as its route placeholder; a missing required array
        // or appType throws RuntimeException, while a missing optional array stays null.
        return NavArgs(
            requiredPermissionTypeArray = SerializerRegistry.getPermissionTypesSerializer().get(bundle, "requiredPermissionTypeArray") as Array<PermissionType>? ?: throw RuntimeException("'requiredPermissionTypeArray' argument is mandatory, but was not present!"),
            otherPermissionTypeArray = SerializerRegistry.getPermissionTypesSerializer().get(bundle, "otherPermissionTypeArray") as Array<PermissionType>?,
            appType = SerializerRegistry.getAppTypeSerializer().get(bundle, "appType") ?: throw RuntimeException("'appType' argument is not mandatory and not nullable but was not present!")
        )
    }
}
