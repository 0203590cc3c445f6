/*
 * Declares the messages list preview destination, which takes a required Long selectedItemId in
 * the path and an optional AdModule in the query string. createRoute encodes both values with
 * their nav types. arguments registers those same types and gives adModule the default STORAGE,
 * and restore or fromSavedStateHandle read the values back into NavArgs. Content gets NavArgs
 * through requireArgs and hands them to the preview screen along with the resolved WindowSize, ad
 * displayer and MessagesViewModel, the destinations navigator and the file explorer result holder.
 */
package app.destinations

import app.ads2.AdModule
import app.source.FullScreenAdDisplayer
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.zalrozo.beam.melnolia.presentation.messages.MessagesViewModel
import app.messages.MessagesListPreview as MessagesList
import app.navargs.adModuleNavType
import ui.WindowSize
import app.navigation6.Labeled
import com.ramcosta.composedestinations.navargs.primitives.DestinationsLongNavType
import scope.DestinationScope

object MessagesListPreviewDestination : Screen<MessagesListPreviewDestination.NavArgs> {
    override val baseRoute = "messages_list_preview"
    /**
     * Because selectedItemId is a path segment, every route must contain it, while adModule is a
     * query parameter, so a route without ?adModule=... still matches and takes the default.
     */
    override val route = "$baseRoute/{selectedItemId}?adModule={adModule}"

    @Composable
    override fun DestinationScope.Content() {
        val scopeHolder = asDependencyContainer()
        val navArgs = requireArgs<NavArgs>()
        MessagesList(
            windowSize = scopeHolder.resolve(WindowSize::class),
            navigator = destinationsNavigator,
            fullScreenAdDisplayer = scopeHolder.resolve(FullScreenAdDisplayer::class),
            adModule = navArgs.adModule,
            // The file explorer sends back the folder the media went to.
            resultRecipientExplorer = rememberParams<FileExplorerScreenDestination, String>(backStackEntry, FileExplorerScreenDestination),
            timestamp = navArgs.selectedItemId,
            viewModel = scopeHolder.resolve(MessagesViewModel::class)
        )
    }

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("adModule") {
                type = adModuleNavType
                defaultValue = AdModule.STORAGE
            },
            navArgument("selectedItemId") {
                type = DestinationsLongNavType
            },
        )

    override fun restore(bundle: Bundle?): NavArgs {
        // adModule is read first, and with the default from arguments it is expected to be
        // present, but a null result still throws.
        val rawAdModule = adModuleNavType.safeGet(bundle, "adModule") ?:
        throw RuntimeException("'adModule' argument is not mandatory and not nullable but was not present!")
        val rawSelectedItemId = DestinationsLongNavType.safeGet(bundle, "selectedItemId") ?:
        throw RuntimeException("'selectedItemId' argument is mandatory, but was not present!")
        return NavArgs(
            adModule = rawAdModule,
            selectedItemId = rawSelectedItemId,
        )
    }

    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NavArgs {
        val rawAdModule = adModuleNavType.get(savedStateHandle, "adModule") ?:
        throw RuntimeException("'adModule' argument is not mandatory and not nullable but was not present!")
        val rawSelectedItemId = DestinationsLongNavType.get(savedStateHandle, "selectedItemId") ?:
        throw RuntimeException("'selectedItemId' argument is mandatory, but was not present!")
        return NavArgs(
            adModule = rawAdModule,
            selectedItemId = rawSelectedItemId,
        )
    }

    /**
     * Both fields are non-null, because restore and fromSavedStateHandle throw rather than build
     * this with a missing value.
     */
    data class NavArgs(
        val adModule: AdModule,
        val selectedItemId: Long,
    )

    /**
     * Builds the same shape as route, with each value encoded by its own nav type. For example,
     * createRoute(selectedItemId = 42) fills the path with 42 and adModule with STORAGE.
     */
    fun createRoute(adModule: AdModule = AdModule.STORAGE, selectedItemId: Long): Labeled {
        return StorageRoute("$baseRoute/${DestinationsLongNavType.serializeValue(selectedItemId)}?adModule=${adModuleNavType.serializeValue(adModule)}")
    }
}
