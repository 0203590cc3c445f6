/*
 * Declares the module selection destination, whose one route segment carries a BackupRecord named
 * backupType, encoded and decoded through NavTypes.backupRecordSerializer. invoke and toRoute
 * produce the route, and the two argsFrom overloads rebuild NavArgs from a Bundle or a
 * SavedStateHandle, throwing a RuntimeException when the value is absent. Content passes the
 * decoded record first, then a NavControllerScope over the current controller and back stack
 * entry, then a WindowSize required from buildDependencies.
 */
package destinations3

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.navArgument
import app.ui2.BackupRecord
import com.zalrozo.backup.restore.ui.ui.type.ModuleSelectionScreen
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import components.WindowSize
import app.fensaro.NavTypes
import app.navigation.scope.NavControllerScope

object ModuleSelectionScreenDestination : ArgsDestination<ModuleSelectionScreenDestination.NavArgs> {
    data class NavArgs(
        val backupType: BackupRecord
    )

    override val baseRoute: String = "module_selection_screen"

    override val route = "$baseRoute/{backupType}"

    override val arguments
        get() = listOf(
            navArgument("backupType") {
                // NavTypes.backupRecordSerializer is called separately for the nav type, both decoders
                // and toRoute. All four must agree on the encoding, or a route built by toRoute
                // will not parse back.
                type = NavTypes.backupRecordSerializer
            }
        )

    /**
     * A null from safeGet ends in the exception, so NavArgs never holds a null backupType, which
     * its non-nullable field also requires.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs {
        return NavArgs(
            backupType = NavTypes.backupRecordSerializer.safeGet(bundle, "backupType") ?: throw RuntimeException("'backupType' argument is mandatory, but was not present!")
        )
    }

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        val dependencies = buildDependencies()
        ModuleSelectionScreen(
            navArgs.backupType,
            NavControllerScope(navController, navBackStackEntry),
            // dependencies
            dependencies.require<WindowSize>()
        )
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs {
        return NavArgs(
            backupType = NavTypes.backupRecordSerializer.get(savedStateHandle, "backupType") ?: throw RuntimeException("'backupType' argument is mandatory, but was not present!")
        )
    }
    /**
     * backupType is the only field of NavArgs, so routes from invoke and from toRoute are
     * identical for the same record.
     */
    override fun invoke(navArgs: NavArgs): LabeledDirection = toRoute(navArgs.backupType)

    fun toRoute(
        backupType: BackupRecord
    ) = LabeledDirection("$baseRoute/${NavTypes.backupRecordSerializer.serializeValue(backupType)}")
}
