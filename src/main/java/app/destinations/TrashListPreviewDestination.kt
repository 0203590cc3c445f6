/*
 * Describes the trash list preview as a navigation destination with a mandatory selectedItemId
 * path segment and an optional adModule query argument that defaults to STORAGE. createRoute
 * serializes both values into the route. restore and fromSavedStateHandle turn a Bundle or
 * SavedStateHandle back into NavArgs and throw a RuntimeException when either value is missing.
 * Content passes the args, plus dependencies resolved by class, into TrashListPreview.
 */
package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.navArgument
import app.ads2.AdModule
import app.navargs.adModuleNavType
import app.navigation6.Labeled
import scope.DestinationScope
import com.ramcosta.composedestinations.navargs.primitives.DestinationsLongNavType as LongNavType
import app.source.FullScreenAdDisplayer
import app.ui.components3.WindowSize
import com.zalrozo.beam.melnolia.presentation.trashed.TrashViewModel
import velritec.TrashListPreview

object TrashListPreviewDestination : Screen<TrashListPreviewDestination.NavArgs> {
    override val baseRoute = "trash_list_preview"
    /**
     * selectedItemId sits in the path so a route cannot omit it, while adModule sits after the
     * question mark as an optional query parameter.
     */
    override val route = "$baseRoute/{selectedItemId}?adModule={adModule}"

    data class NavArgs(
        val adModule: AdModule,
        val selectedItemId: Long
    )

    @Suppress("UNCHECKED_CAST")
    override fun restore(bundle: Bundle?): NavArgs {
        /**
         * Both values must be present here, so adModule is expected to arrive with its default
         * already filled in, whereas a missing selectedItemId means the route was built without
         * it.
         */
        return NavArgs(
            adModule = adModuleNavType.safeGet(bundle, "adModule")
                ?: throw RuntimeException("'adModule' argument is not mandatory and not nullable but was not present!"),
            selectedItemId = LongNavType.safeGet(bundle, "selectedItemId")
                ?: throw RuntimeException("'selectedItemId' argument is mandatory, but was not present!")
        )
    }

    @Suppress("UNCHECKED_CAST")
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NavArgs {
        val adModule: AdModule? = adModuleNavType.get(savedStateHandle, "adModule")
        if (adModule == null) {
            throw RuntimeException("'adModule' argument is not mandatory and not nullable but was not present!")
        }
        val selectedItemId: Long? = LongNavType.get(
            savedStateHandle, "selectedItemId"
        )
        if (selectedItemId == null) {
            throw RuntimeException("'selectedItemId' argument is mandatory, but was not present!")
        }
        return NavArgs(
            adModule = adModule,
            selectedItemId = selectedItemId
        )
    }

    @Suppress("SameParameterValue")
    fun createRoute(
        adModule: AdModule = AdModule.STORAGE,
        selectedItemId: Long
    ): Labeled {
        // For example, createRoute(selectedItemId = 42) gives trash_list_preview/42?adModule=
        // followed by STORAGE in the form adModuleNavType serializes it.
        val routeWithArguments = "$baseRoute/${
            LongNavType
                .serializeAsValue(selectedItemId)
        }?adModule=${adModuleNavType.serializeAsValue(adModule)}"
        return StorageRoute(routeWithArguments)
    }

    override val arguments = listOf(
        navArgument("adModule") {
                type = adModuleNavType
                defaultValue = AdModule.STORAGE
            }, // Optional argument
        navArgument("selectedItemId") {
                // With no defaultValue, this argument has to be supplied by every route that
                // targets the destination.
                type = LongNavType
            } // Mandatory argument
    )

    @Suppress("UNCHECKED_CAST", "LocalVariableName")
    @Composable
    override fun DestinationScope.Content() {
        val scopeHolder = asDependencyContainer()
        val navigation = requireArgs<NavArgs>()

        val variable_adModule: AdModule = navigation.adModule
        val variable_selectedItemId: Long = navigation.selectedItemId
        // The two route arguments are passed straight through, and the window size, ad displayer
        // and view model come from scopeHolder.
        TrashListPreview(
            windowSize = scopeHolder.resolve(WindowSize::class),
            navigator = navScope,
            fullScreenAdDisplayer = scopeHolder.resolve(FullScreenAdDisplayer::class),
            adModule = variable_adModule,
            // The file explorer sends back the folder the media went to.
            resultRecipientExplorer = rememberParams<FileExplorerScreenDestination, String>(backStackEntry, FileExplorerScreenDestination),
            selectedItemId = variable_selectedItemId,
            viewModel = scopeHolder.resolve(TrashViewModel::class)
        )
    }
}
