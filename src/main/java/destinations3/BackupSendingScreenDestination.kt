/*
 * Binds the backup sending screen to a route that carries one required transferMode path segment,
 * and converts between that route and ShareSendingScreenArgs. createRoute serializes a
 * TransferMode into the path with transferModeArgType. getArgumentsFromBundle and
 * fromSavedStateHandle read it back with the same type and key, so all three must keep using the
 * name "transferMode". Content takes its collaborators from the destination scope's dependency
 * container, not from the arguments.
 */
package destinations3

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.zalrozo.transfer.common.components.share.sending.ShareSendingScreenArgs
import com.zalrozo.transfer.common.model.TransferMode
import destinations2.TypedDestination
import scope.DestinationScope
import app.backup.dialog.BackupSendingScreen
import app.share.FileSharer
import app.navigation6.Labeled
import app.navigation.route.navRoute
import ui.WindowSize

object BackupSendingScreenDestination : TypedDestination {
    public override val baseRoute: String = "backup_sending_screen"

    public override val route: String = baseRoute + "/{transferMode}"

    /**
     * The list is built anew on each read, and its name has to match the {transferMode}
     * placeholder in route and the keys the two readers use.
     */
    public override val arguments: List<NamedNavArgument>
        get() =
            listOf(
                navArgument("transferMode") {
                    type = transferModeArgType
                },
            )

    @Composable
    public override fun DestinationScope.Content() {
        val dependencies = asDependencyContainer()
        BackupSendingScreen(
            navigator = navScope,
            fileNavigator = dependencies.resolve(FileSharer::class),
            windowSize = dependencies.resolve(WindowSize::class),
        )
    }

    public override fun getArgumentsFromBundle(bundle: Bundle): ShareSendingScreenArgs {
        val transferModeValue = transferModeArgType.get(bundle, "transferMode")
        // A missing mode stops here with a RuntimeException rather than producing args with a null
        // mode.
        if (transferModeValue == null) {
            throw RuntimeException("'transferMode' argument is mandatory, but was not present!")
        }
        return ShareSendingScreenArgs(transferMode = transferModeValue)
    }

    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ShareSendingScreenArgs {
        val transferModeValue = transferModeArgType.get(savedStateHandle, "transferMode")
        if (transferModeValue == null) {
            throw RuntimeException("'transferMode' argument is mandatory, but was not present!")
        }
        return ShareSendingScreenArgs(transferMode = transferModeValue)
    }

    public fun createRouteFromArgs(navArgs: ShareSendingScreenArgs): Labeled =
        createRoute(navArgs.transferMode)

    /**
     * If the mode serializes to "x", the string handed to navRoute is "backup_sending_screen/x".
     */
    public fun createRoute(transferMode: TransferMode): Labeled {
        val transferModeValue = transferModeArgType.serializeValue(transferMode)
        return navRoute(baseRoute + "/$transferModeValue")
    }
}
