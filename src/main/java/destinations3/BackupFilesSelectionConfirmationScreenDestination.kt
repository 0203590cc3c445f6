/*
 * Registers the backup files selection confirmation screen as a navigation destination whose route
 * carries one transferMode path segment. toRoute and invoke build the route by serializing a
 * TransferMode with transferModeArgType, and the two argsFrom overloads read it back from a Bundle
 * or a SavedStateHandle, throwing when it is absent. Content resolves a FileSharer and a
 * WindowSize from buildDependencies and passes them to the screen together with a
 * NavControllerScope over the current controller and back stack entry.
 */
package destinations3

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.navArgument
import com.zalrozo.backup.restore.ui.ui.desktop.selection_confirmation.BackupFilesSelectionConfirmationScreen
import com.zalrozo.transfer.common.model.TransferMode
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import components.WindowSize
import confirmation.BackupFilesSelectionConfirmationNavArgs
import app.navigation.scope.NavControllerScope
import app.share.FileSharer

object BackupFilesSelectionConfirmationScreenDestination : ArgsDestination<BackupFilesSelectionConfirmationNavArgs> {
    override val baseRoute: String = "backup_files_selection_confirmation_screen"

    /**
     * The {transferMode} placeholder has to keep the same name as the navArgument below and the
     * keys read in both argsFrom overloads, because the navigation library matches them by that
     * string.
     */
    override val route = "$baseRoute/{transferMode}"

    override val arguments
        get() = listOf(
            navArgument("transferMode") {
                type = transferModeArgType
            }
        )

    /**
     * Any null from safeGet, including for a missing key, ends in the RuntimeException, so there
     * is no default transfer mode.
     */
    override fun argsFrom(bundle: Bundle?): BackupFilesSelectionConfirmationNavArgs {
        return BackupFilesSelectionConfirmationNavArgs(
            transferMode = transferModeArgType.safeGet(bundle, "transferMode") ?: throw RuntimeException("'transferMode' argument is mandatory, but was not present!")
        )
    }

    @Composable
    override fun DestinationScope<BackupFilesSelectionConfirmationNavArgs>.Content() {
        val dependencies = buildDependencies()
        BackupFilesSelectionConfirmationScreen(
            NavControllerScope(navController, navBackStackEntry),
            // dependencies
            dependencies.require<FileSharer>(),
            dependencies.require<WindowSize>()
        )
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle): BackupFilesSelectionConfirmationNavArgs {
        return BackupFilesSelectionConfirmationNavArgs(
            transferMode = transferModeArgType.get(savedStateHandle, "transferMode") ?: throw RuntimeException("'transferMode' argument is mandatory, but was not present!")
        )
    }
    /**
     * The value must be serialized with the same transferModeArgType that decodes it in argsFrom,
     * or a route built here would not parse back into the same TransferMode.
     */
    fun toRoute(
        transferMode: TransferMode
    ) = LabeledDirection("$baseRoute/${transferModeArgType.serializeValue(transferMode)}")

    override fun invoke(navArgs: BackupFilesSelectionConfirmationNavArgs) = toRoute(
        transferMode = navArgs.transferMode
    )
}
