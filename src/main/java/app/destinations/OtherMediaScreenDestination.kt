package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import app.media.FolderType
import app.navargs.folderTypeNavType
import app.navigation5.NavBackStackEntry
import app.navigation6.Labeled
import app.navigation.route.navRoute
import app.navigation.scope.resolve
import com.ramcosta.composedestinations.scope.resultRecipient
import app.source.FullScreenAdDisplayer
import download.tabs.OtherMediaScreen
import app.ui.components3.WindowSize

object OtherMediaScreenDestination: Screen {
    override val route: String = "other_media_screen"

    override val routePattern: String = "$route/{folderType}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("folderType") {
                type = folderTypeNavType // type
            }
        )

    data class NavArgs(
        val folderType: FolderType,
    )

    override fun restore(bundle: Bundle): NavArgs {
        val folderType = folderTypeNavType.get(bundle, "folderType")
            ?: throw RuntimeException("'folderType' argument is mandatory, but was not present!")
        return NavArgs(folderType)
    }

    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NavArgs {
        val folderType = folderTypeNavType.get(savedStateHandle, "folderType")
            ?: throw RuntimeException("'folderType' argument is mandatory, but was not present!")
        return NavArgs(folderType)
    }

    fun buildRoute(
        folderType: FolderType,
    ): Labeled = navRoute(
        "$route/${folderTypeNavType.serializeValue(folderType)}"
    )

    @Composable
    override fun NavBackStackEntry.Show() {

        val scopeHolder = this.scopeHolder
        val args = this.args as NavArgs

        val folderType = args.folderType
        val navScope = this.navScope
        val parameters = resultRecipient<TransferItemMapper, String>()

        OtherMediaScreen(navigator=navScope, resultRecipientExplorer=parameters,
            fullScreenAdDisplayer=scopeHolder.resolve<FullScreenAdDisplayer>(), folderType=folderType,
            windowSize = scopeHolder.resolve<WindowSize>())
    }
}
