/*
 * Defines a navigation destination whose route has one required path segment of permission types
 * and two optional query parameters, and turns these arguments back into a typed NavArgs for the
 * permission screen. buildRoute serializes values into the same pattern that route declares with
 * placeholders, so the two must change together. Content reads navArgs, resolves the screen's
 * dependencies from the container and wraps the Boolean result navigator in a BackNavigator.
 * argsFrom reads each argument from the Bundle with the same nav types that arguments registers.
 */
package destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.zalrozo.beam.resources.model.AppType
import com.zalrozo.permission.api.model.PermissionType
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.spec.Direction
import navtype.NavTypes
import app.permission.ui.Permission as PermissionScreen
import navigation.BackNavigator

object PermissionDestination : Destination2<PermissionDestination.NavArgs> {
    override val baseRoute = "permission"
    /**
     * The list is rebuilt on each access through get(). Its names must match the placeholders in
     * route and the keys that argsFrom reads.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("requiredPermissionTypeArray") {
                type = NavTypes.permissionTypeArray()
            },
            navArgument("otherPermissionTypeArray") {
                type = NavTypes.permissionTypeArray()
                // Being nullable with a null default lets the query parameter be left out, and
                // argsFrom then yields null instead of throwing.
                nullable = true
                defaultValue = null
            },
            navArgument("appType") {
                type = NavTypes.appType()
                defaultValue = AppType.BATTERY
            }
        )

    /**
     * The required array is a path segment, while the other two are query parameters. Only query
     * parameters can fall back to the defaults declared in arguments.
     */
    override val route = "$baseRoute/{requiredPermissionTypeArray}" +
            "?otherPermissionTypeArray={otherPermissionTypeArray}" +
            "&appType={appType}"

    fun buildRoute(
        requiredPermissionTypeArray: Array<PermissionType>,
        otherPermissionTypeArray: Array<PermissionType>? = null,
        appType: AppType = AppType.BATTERY
    ): Direction {
        return Direction(
            "$baseRoute/${NavTypes.permissionTypeArray().serializeValue(requiredPermissionTypeArray)}" +
                    "?otherPermissionTypeArray=${NavTypes.permissionTypeArray().serializeValue(otherPermissionTypeArray)}" +
                    "&appType=${NavTypes.appType().serializeValue(appType)}"
        )
    }

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        val dependencyContainer = buildDependencies()
        val navArgs = this.navArgs
        val requiredPermissionTypeArray = navArgs.requiredPermissionTypeArray
        val otherPermissionTypeArray = navArgs.otherPermissionTypeArray
        val appType = navArgs.appType
        PermissionScreen(
            requiredPermissionTypeArray = requiredPermissionTypeArray,
            permissionTypes = otherPermissionTypeArray,
            type = appType,
            resultBackNavigator = resultBackNavigator<Boolean>().let { back -> object : BackNavigator { override fun navigateBack(result: Boolean) = back.navigateBack(result) } },
            screenProvider = dependencyContainer.require(),
            bannerData = dependencyContainer.require(),
            bannerAdDisplayer = dependencyContainer.require()
        )
    }

    override fun argsFrom(bundle: Bundle?): NavArgs {
        val requiredPermissionTypeArray = NavTypes.permissionTypeArray().safeGet(
            bundle,
            "requiredPermissionTypeArray"
        ) ?: throw RuntimeException("'requiredPermissionTypeArray' argument is mandatory, but was not present!")
        val otherPermissionTypeArray = NavTypes.permissionTypeArray().safeGet(
            bundle,
            "otherPermissionTypeArray"
        )
        // appType has a declared default, so a value is expected here. A null from safeGet still
        // throws.
        val appType = NavTypes.appType().safeGet(bundle, "appType")
            ?: throw RuntimeException("'appType' argument is not mandatory and not nullable but was not present!")

        return NavArgs(
            requiredPermissionTypeArray,
            otherPermissionTypeArray,
            appType
        )
    }

    /**
     * Because the properties are arrays, the generated equals and hashCode compare them by
     * reference, not by contents.
     */
    data class NavArgs(
        val requiredPermissionTypeArray: Array<PermissionType>,
        val otherPermissionTypeArray: Array<PermissionType>?,
        val appType: AppType
    )
}
