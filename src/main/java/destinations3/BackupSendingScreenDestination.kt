package destinations3

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import app.fensaro.TransferModeType
import com.zalrozo.transfer.common.components.share.sending.ShareSendingScreenArgs
import com.zalrozo.transfer.common.model.TransferMode
import app.navigation.scope.DependencyContainer
import app.navigation5.NavBackStackEntry
import app.backup.dialog.BackupSendingScreen
import app.share.FileSharer
import app.navigation6.Labeled
import app.navigation.route.navRoute
import app.ui.components3.WindowSize

/**
 * Destination with one required path argument. restore and fromSavedStateHandle produce
 * ShareSendingScreenArgs rather than a local NavArgs type.
 */
object BackupSendingScreenDestination : StateOwner {
    public override val route: String = "backup_sending_screen"

    /**
     * transferMode is a path segment, so every route built for this destination must supply it.
     */
    private val routePattern: String = route + "/{transferMode}"

    public override val label: String
        get() = routePattern

    public override val arguments: List<NamedNavArgument>
        get() =
            listOf(
                navArgument("transferMode") {
                    type = TransferModeType
                },
            )

    @Composable
    public override fun NavBackStackEntry.show() {
        val scope = this.navScope()
        val dependencies = this.scope<DependencyContainer>()
        BackupSendingScreen(
            scope = scope,
            fileSharer = dependencies.resolve<FileSharer>(preferLayered = false),
            windowSize = dependencies.resolve<WindowSize>(preferLayered = false),
        )
    }

    /**
     * Throws RuntimeException when the bundle lacks transferMode, because the argument declares
     * neither a default nor nullability.
     */
    public override fun restore(registryBundle: Bundle?): ShareSendingScreenArgs {
        val transferModeValue = TransferModeType.fromBundle(registryBundle, "transferMode")
        if (transferModeValue == null) {
            throw RuntimeException("'transferMode' argument is mandatory, but was not present!")
        }
        return ShareSendingScreenArgs(transferMode = transferModeValue)
    }

    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ShareSendingScreenArgs {
        val transferModeValue = TransferModeType.fromSavedState(savedStateHandle, "transferMode")
        if (transferModeValue == null) {
            throw RuntimeException("'transferMode' argument is mandatory, but was not present!")
        }
        return ShareSendingScreenArgs(transferMode = transferModeValue)
    }

    /**
     * Only transferMode is read from navArgs, so it is the only field carried into the route.
     */
    public fun createRouteFromArgs(navArgs: ShareSendingScreenArgs): Labeled =
        createRoute(navArgs.transferMode)

    public fun createRoute(transferMode: TransferMode): Labeled {
        val transferModeValue = TransferModeType.toPathValue(transferMode)
        return navRoute(route + "/$transferModeValue")
    }
}
