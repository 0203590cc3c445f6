/*
 * Sets up the navigation screen that previews an item from the locked list. The route has a
 * required selectedItemId path segment and an optional adModule query parameter that defaults to
 * STORAGE. buildRoute fills in that pattern, and restore and fromSavedStateHandle turn a Bundle or
 * SavedStateHandle back into NavArgs under the same keys. Content resolves the window size,
 * full-screen ad displayer and LockViewModel from the destination's dependency container and
 * renders LockedListPreview with a file-explorer result recipient.
 */
package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import app.ads2.AdModule
import app.locked.preview.LockedListPreview
import app.navargs.adModuleNavType
import app.navigation6.Labeled
import scope.DestinationScope
import com.ramcosta.composedestinations.navargs.primitives.DestinationsLongNavType as LongNavType
import app.source.FullScreenAdDisplayer
import com.zalrozo.beam.melnolia.presentation.locked.LockViewModel
import window.WindowSize

object LockedListPreviewDestination: Screen<LockedListPreviewDestination.NavArgs> {
    override val baseRoute: String = "locked_list_preview"

    /**
     * These placeholder names are the keys that arguments, restore, fromSavedStateHandle and
     * buildRoute all use, so they have to change together.
     */
    override val route: String = "$baseRoute/{selectedItemId}?adModule={adModule}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("adModule") {
                type = adModuleNavType // type
                defaultValue = AdModule.STORAGE // default value
            },
            navArgument("selectedItemId") {
                type = LongNavType // type
            }
        )

    data class NavArgs(
        val adModule: AdModule,
        val selectedItemId: Long,
    )

    /**
     * Neither value falls back to a default here: a Bundle that lacks adModule throws, even though
     * the navigation argument declares STORAGE as its default.
     */
    override fun restore(bundle: Bundle?): NavArgs {
        val adModule = adModuleNavType.safeGet(bundle, "adModule")
            ?: throw RuntimeException("'adModule' argument is not mandatory and not nullable but was not present!")
        val selectedItemId = LongNavType.safeGet(bundle, "selectedItemId")
            ?: throw RuntimeException("'selectedItemId' argument is mandatory, but was not present!")
        return NavArgs(adModule, selectedItemId)
    }

    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NavArgs {
        val adModule = adModuleNavType.get(savedStateHandle, "adModule")
            ?: throw RuntimeException("'adModule' argument is not mandatory and not nullable but was not present!")
        val selectedItemId = LongNavType.get(savedStateHandle, "selectedItemId")
            ?: throw RuntimeException("'selectedItemId' argument is mandatory, but was not present!")
        return NavArgs(adModule, selectedItemId)
    }

    /**
     * Gives a path that matches route: for selectedItemId 7 and the default module, the base route
     * is followed by a slash, the serialized 7, ?adModule= and the serialized STORAGE.
     */
    fun buildRoute(
        adModule: AdModule = AdModule.STORAGE,
        selectedItemId: Long,
    ): Labeled = StorageRoute(
        "$baseRoute/${LongNavType.serializeValue(selectedItemId)}?adModule=${adModuleNavType.serializeValue(adModule)}"
    )

    @Composable
    override fun DestinationScope.Content() {

        val scopeHolder = asDependencyContainer()
        val args = requireArgs<NavArgs>()

        val adModule = args.adModule
        val selectedItemId = args.selectedItemId

        val windowSize = scopeHolder.resolve(WindowSize::class)
        val fullScreenAdDisplayer = scopeHolder.resolve(FullScreenAdDisplayer::class)

        // The file explorer sends back the folder the media went to.
        val parameters = rememberParams<FileExplorerScreenDestination, String>(backStackEntry, FileExplorerScreenDestination)
        LockedListPreview(windowSize, navigator=destinationsNavigator,
            fullScreenAdDisplayer=fullScreenAdDisplayer,
            adModule = adModule, resultRecipientExplorer = parameters, selectedId = selectedItemId,
            viewModel = scopeHolder.resolve(LockViewModel::class)
        )
    }
}
