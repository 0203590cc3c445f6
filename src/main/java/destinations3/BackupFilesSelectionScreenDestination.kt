/*
 * Registers the backup files selection screen as a navigation destination keyed by a single
 * transferMode path segment. transferModeArgType encodes that segment in toRoute and decodes it in
 * both argsFrom overloads, either of which throws if it is missing. Content builds dependencies,
 * requires a WindowSize and a FileSharer, and hands them to the screen with a NavControllerScope
 * and a result recipient typed to SelectionResultDestination, so a Boolean returned by that
 * destination reaches this screen.
 */
package destinations3

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.navArgument
import com.zalrozo.transfer.common.model.TransferMode
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.spec.Direction
import components.WindowSize
import app.fensaro.TransferModeType
import app.navigation.scope.NavControllerScope
import selection.BackupFilesSelectionNavArgs
import backup.selection.BackupFilesSelectionScreen
import app.share.FileSharer

object BackupFilesSelectionScreenDestination : ArgsDestination<BackupFilesSelectionNavArgs> {
    override val baseRoute: String = "backup_files_selection_screen"

    override val route = "$baseRoute/{transferMode}"

    override val arguments
        get() = listOf(
            navArgument("transferMode") {
                type = transferModeArgType
            }
        )

    override fun argsFrom(bundle: Bundle?): BackupFilesSelectionNavArgs {
        return BackupFilesSelectionNavArgs(
            transferMode = transferModeArgType.safeGet(bundle, "transferMode") ?: throw RuntimeException("'transferMode' argument is mandatory, but was not present!")
        )
    }

    @Composable
    override fun DestinationScope<BackupFilesSelectionNavArgs>.Content() {
        val dependencies = buildDependencies()
        // WindowSize and FileSharer are passed by position, in the reverse order of the
        // confirmation destination, so swapping them would no longer match this screen's
        // parameters.
        BackupFilesSelectionScreen(
            NavControllerScope(navController, navBackStackEntry),
            // dependencies
            dependencies.require<WindowSize>(),
            dependencies.require<FileSharer>(),

            // Boolean result delivered back from SelectionResultDestination
            resultRecipient = appResultRecipient<SelectionResultDestination, Boolean>(),
        )
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle): BackupFilesSelectionNavArgs {
        return BackupFilesSelectionNavArgs(
            transferMode = transferModeArgType.get(savedStateHandle, "transferMode") ?: throw RuntimeException("'transferMode' argument is mandatory, but was not present!")
        )
    }
    /**
     * invoke delegates here, so a route built from nav args and one built directly from a
     * TransferMode come out as the same string.
     */
    fun toRoute(
        transferMode: TransferMode
    ) = LabeledDirection("$baseRoute/${transferModeArgType.serializeValue(transferMode)}")

    override fun invoke(navArgs: BackupFilesSelectionNavArgs) = toRoute(
        transferMode = navArgs.transferMode
    )
}
