/*
 * Declares the devices screen as a typed navigation destination. It registers two path arguments:
 * "moduleType" holds a RestoreSession through restoreSessionSerializer, and "actionType" holds a
 * BackupMode through cloudProviderSerializer. getArgumentsFromBundle and fromSavedState read those
 * keys back into DevicesScreenNavArgs, and buildRoute writes them into a concrete route. The keys,
 * their order and their serializers must stay the same in route, arguments, both readers and
 * buildRoute, or links would not match the template.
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
import app.ui.components3.WindowSize
import app.ui2.BackupMode
import app.ui2.RestoreSession
import com.zalrozo.backup.restore.ui.ui.devices.DevicesScreen
import androidx.navigation.navArgument
import destinations2.TypedDestination
import scope.DestinationScope

object DevicesScreenDestination : TypedDestination {
    override val baseRoute: String = "devices_screen"
    /**
     * Both placeholders are path segments, so a route without both values does not match.
     * buildRoute fills them in this same order.
     */
    override val route = "$baseRoute/{moduleType}/{actionType}"

    /**
     * Reads the navigation arguments of this screen from the given bundle.
     */
    override fun getArgumentsFromBundle(bundle: Bundle): DevicesScreenNavArgs {
        // Neither argument sets a default or nullable, so a missing value throws here instead of
        // producing partial args.
        val moduleType = NavTypes.restoreSessionSerializer.get(bundle, "moduleType")
            ?: throw RuntimeException("'moduleType' argument is mandatory, but was not present!")
        val actionType = NavTypes.cloudProviderSerializer.get(bundle, "actionType")
            ?: throw RuntimeException("'actionType' argument is mandatory, but was not present!")
        return DevicesScreenNavArgs(moduleType = moduleType, actionType = actionType)
    }

    /**
     * The getter builds a new list on each access. Each entry's type comes from the serializer
     * that the readers use for the same key.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("moduleType") {
                addModuleTypeArg(this)
            },
            navArgument("actionType") {
                addActionTypeArg(this)
            }
        )

    @Composable
    override fun DestinationScope.Content() {
        // WindowSize comes from the destination's dependency container, not from navigation
        // arguments.
        val windowSize = asDependencyContainer().resolve(WindowSize::class)
        // Sets up a Boolean result from PermissionScreenDestination. Its Content creates its back
        // navigator with rememberBackNavigator<Boolean>(), so the two types must stay the same.
        val resultRecipient = rememberParams<PermissionScreenDestination, Boolean>(backStackEntry, PermissionScreenDestination)
            DevicesScreen(
            navScope,
                windowSize,
                    backStackEntry,
                resultRecipient,
                )
    }

    /**
     * Only the type is set, which leaves the argument non-nullable and without a default, so it is
     * required.
     */
    private fun addModuleTypeArg(builder: NavArgumentBuilder) {
        builder.type = NavTypes.restoreSessionSerializer
    }

    private fun addActionTypeArg(builder: NavArgumentBuilder) {
        builder.type = NavTypes.cloudProviderSerializer
    }

    /**
     * Navigation arguments of this screen.
     */
    class DevicesScreenNavArgs(
        private val moduleType: RestoreSession,
        private val actionType: BackupMode
    ) {
        /**
         * component1 and component2 allow destructuring as val (moduleType, actionType) = args, in
         * that order.
         */
        operator fun component1(): RestoreSession = moduleType

        operator fun component2(): BackupMode = actionType

        fun getModuleType(): RestoreSession = moduleType

        fun getActionType(): BackupMode = actionType

        /**
         * Two args are equal when both moduleType and actionType are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DevicesScreenNavArgs) return false

            if (moduleType != other.moduleType) return false
            if (actionType != other.actionType) return false

            return true
        }

        /**
         * Combines the two hashes as 31 * moduleHash + actionHash. For example, hashes 2 and 5
         * give 67.
         */
        override fun hashCode(): Int {
            var result: Int = moduleType.hashCode()
            result = 31 * result + actionType.hashCode()
            return result
        }

        override fun toString(): String {
            return "NavArgs(moduleType=$moduleType, actionType=$actionType)"
        }
    }

    /**
     * Reads the navigation arguments of this screen from the given saved state handle.
     */
    fun fromSavedState(savedStateHandle: SavedStateHandle): DevicesScreenNavArgs {
        // Uses the same keys, serializers and missing-value exceptions as getArgumentsFromBundle,
        // but reads from a SavedStateHandle.
        val moduleType =
            NavTypes.restoreSessionSerializer.get(savedStateHandle, "moduleType")
                ?: throw RuntimeException("'moduleType' argument is mandatory, but was not present!")
        val actionType =
            NavTypes.cloudProviderSerializer.get(savedStateHandle, "actionType")
                ?: throw RuntimeException("'actionType' argument is mandatory, but was not present!")
        return DevicesScreenNavArgs(moduleType = moduleType, actionType = actionType)
    }

    /**
     * Generates the navigation route for linking this screen
     * with the given arguments.
     */
    fun buildRoute(
        moduleType: RestoreSession,
        actionType: BackupMode
    ): Labeled =
        navRoute(
            "$baseRoute/${NavTypes.restoreSessionSerializer.serializeValue(moduleType)}/${
                NavTypes.cloudProviderSerializer.serializeValue(
                    actionType
                )
            }")
}
