/*
 * Registers the audio media list preview screen, keyed by a required Long item id and an optional
 * AdModule. createRoute fills ROUTE_PATTERN with serialized values, and arguments declares the
 * same two names so navigation can parse them back. restore and argsFromSavedState rebuild NavArgs
 * from a Bundle or a SavedStateHandle using the same nav types and keys. Content then hands those
 * values, along with dependencies resolved from the scope's container, to OtherMediaListPreview.
 */
package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import app.ads2.AdModule
import app.navargs.adModuleNavType
import app.navigation6.Labeled
import scope.DestinationScope
import com.ramcosta.composedestinations.navargs.primitives.DestinationsLongNavType as LongArgType
import app.media.preview.AudiosMediaListPreview as OtherMediaListPreview
import app.source.FullScreenAdDisplayer
import app.ui.window.WindowSize
import com.zalrozo.beam.melnolia.presentation.all_media.other.OtherMediaViewModel

object AudiosMediaListPreviewDestination : Screen<AudiosMediaListPreviewDestination.NavArgs> {
    const val NAME = "audios_media_list_preview"
    /**
     * selectedItemId is a path segment, so it is required, while adModule sits in the query and
     * may be left out; both placeholder names must match the navArgument names and the keys read
     * in restore and argsFromSavedState.
     */
    private val ROUTE_PATTERN = "$NAME/{selectedItemId}?adModule={adModule}"

    override val baseRoute: String get() = NAME

    override val route: String get() = ROUTE_PATTERN

    @Composable
    override fun DestinationScope.Content() {
        // Destructuring follows NavArgs' declaration order: adModule first, selectedItemId second.
        val (adModule, selectedItemId) = requireArgs<NavArgs>()
        // Screen dependencies are looked up by type in the scope's container.
        val container = asDependencyContainer()
        val windowSize = container.resolve(WindowSize::class)
        val adDisplayer = container.resolve(FullScreenAdDisplayer::class)
        // Receives String results sent back from FileExplorerScreenDestination to this back stack entry.
        val recipient = rememberParams<FileExplorerScreenDestination, String>(backStackEntry, FileExplorerScreenDestination)
        OtherMediaListPreview(
            windowSize = windowSize,
            navigator = destinationsNavigator,
            fullScreenAdDisplayer = adDisplayer,
            adModule = adModule,
            resultRecipientExplorer = recipient,
            itemId = selectedItemId,
            viewModel = container.resolve(OtherMediaViewModel::class)
        )
    }

    /**
     * The getter builds a fresh list on each read; the nav types here must be the same ones
     * createRoute uses to serialize, or parsing will not round-trip.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("adModule") {
                type = adModuleNavType
                // This default matches createRoute's default parameter, so a route built without a
                // module and one parsed without the query part both yield STORAGE.
                defaultValue = AdModule.STORAGE
            },
            navArgument("selectedItemId") {
                type = LongArgType
            }
        )

    override fun restore(bundle: Bundle?): NavArgs {
        // A null result from either lookup ends in a RuntimeException rather than a fallback
        // value, so every restored NavArgs has both fields set.
        val adModule = adModuleNavType.safeGet(bundle, "adModule")
            ?: throw RuntimeException("'adModule' argument is not mandatory and not nullable but was not present!")
        val selectedItemId = LongArgType.safeGet(bundle, "selectedItemId")
            ?: throw RuntimeException("'selectedItemId' argument is mandatory, but was not present!")
        return NavArgs(adModule, selectedItemId)
    }

    /**
     * This mirrors restore but reads from a SavedStateHandle, for code that only has the handle
     * and not the arguments Bundle.
     */
    fun argsFromSavedState(savedStateHandle: SavedStateHandle): NavArgs {
        val adModule = adModuleNavType.get(savedStateHandle, "adModule")
            ?: throw RuntimeException("'adModule' argument is not mandatory and not nullable but was not present!")
        val selectedItemId = LongArgType.get(savedStateHandle, "selectedItemId")
            ?: throw RuntimeException("'selectedItemId' argument is mandatory, but was not present!")
        return NavArgs(adModule, selectedItemId)
    }

    /**
     * For example, selectedItemId 42 with the default module gives
     * "audios_media_list_preview/<serialized 42>?adModule=<serialized STORAGE>".
     */
    fun createRoute(
        adModule: AdModule = AdModule.STORAGE,
        selectedItemId: Long
    ): Labeled {
        val id = LongArgType.serializeValue(selectedItemId)
        val ad = adModuleNavType.serializeValue(adModule)
        val route = "$NAME/$id?adModule=$ad"
        // The finished route string is wrapped in StorageRoute and returned as the Labeled type.
        return StorageRoute(route)
    }

    data class NavArgs(
        val adModule: AdModule,
        val selectedItemId: Long,
    )

}
