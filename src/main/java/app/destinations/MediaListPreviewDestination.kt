package app.destinations

import app.ads2.AdModule
import app.source.FullScreenAdDisplayer
import app.source.BannerAdDisplayer
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import app.navargs.adModuleNavType
import app.ads.banner.BannerData
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListVM
import kotlinx.coroutines.flow.Flow
import app.ui.components3.WindowSize
import app.preview.MediaListPreview
import com.ramcosta.composedestinations.navargs.primitives.DestinationsLongNavType as LongNavType
import app.navigation6.Labeled
import scope.DestinationScope

/**
 * Destination object for the 'media_list_preview' screen
 */
object MediaListPreviewDestination : Screen<MediaListPreviewDestination.NavArgs> {
    /**
     * Base route of this screen
     */
    override val baseRoute: String = "media_list_preview"

    /**
     * Complete route pattern (with all its optional and required arguments) as a [String].
     */
    override val route: String = "$baseRoute/{selectedItemId}?adModule={adModule}"

    /**
     * Navigation arguments of this screen
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(navArgument("adModule") {
            // adModule is a query parameter with a default, so a route that leaves it out still
            // matches and resolves to STORAGE.
            type = adModuleNavType
            // This default must stay equal to the default in buildRoute, or built routes and bare
            // routes would carry different modules.
            defaultValue = AdModule.STORAGE
        }, navArgument("selectedItemId") {
            // selectedItemId has no default and sits in the path segment, so every route to this
            // screen must supply it.
            type = LongNavType
        })

    /**
     * Extracts arguments from [savedStateHandle] and returns it as [NavArgs]
     */
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NavArgs {
        // Null is reached only if the handle lacks the key despite the default. Failing fast keeps
        // NavArgs non-null.
        val adModule = adModuleNavType.get(savedStateHandle, "adModule") ?: throw
                RuntimeException("'adModule' argument is not mandatory and not nullable but was not present!")
        val selectedItemId = LongNavType.get(savedStateHandle, "selectedItemId") ?: throw
                RuntimeException("'selectedItemId' argument is mandatory, but was not present!")
        // Both reads above throw before this point, so NavArgs is never built with a missing
        // value.
        return NavArgs(
            adModule = adModule, selectedItemId = selectedItemId
        )
    }

    /**
     * Handler for loading arguments from a bundle into [NavArgs]
     */
    override fun restore(bundle: Bundle?): NavArgs {
        // This repeats the SavedStateHandle logic for a Bundle, and the two must read the same
        // keys with the same NavTypes.
        val adModule = adModuleNavType.safeGet(bundle, "adModule") ?: throw
                RuntimeException("'adModule' argument is not mandatory and not nullable but was not present!")
        val selectedItemId = LongNavType.safeGet(bundle, "selectedItemId") ?: throw
                RuntimeException("'selectedItemId' argument is mandatory, but was not present!")
        return NavArgs(
            adModule = adModule, selectedItemId = selectedItemId
        )
    }

    /**
     * Arguments holder object for screen 'media_list_preview'
     */
    data class NavArgs(
        val adModule: AdModule, val selectedItemId: Long
    )

    /**
     * Builds the complete path to this screen from [baseRoute] and the given arguments.
     * @param adModule optional param custom type
     * @param selectedItemId mandatory param
     */
    fun buildRoute(adModule: AdModule = AdModule.STORAGE, selectedItemId: Long): Labeled = StorageRoute(
        baseRoute + "/${LongNavType.serializeValue(selectedItemId)}" + "?adModule=${
            adModuleNavType.serializeValue(adModule)
        }"
    )

    /**
     * With selectedItemId 42, buildRoute gives "media_list_preview/" plus the serialized 42, then
     * "?adModule=" plus the serialized module.
     */
    @Composable
    override fun DestinationScope.Content() {
        val dependencies = asDependencyContainer()
        val args = requireArgs<NavArgs>()
        // The file explorer sends back the folder the media went to.
        MediaListPreview(
            windowSize = dependencies.resolve(WindowSize::class),
            navigator = destinationsNavigator,
            fullScreenAdDisplayer = dependencies.resolve(FullScreenAdDisplayer::class),
            adModule = args.adModule,
            resultRecipientExplorer = rememberParams<FileExplorerScreenDestination, String>(backStackEntry, FileExplorerScreenDestination),
            selectedItemId = args.selectedItemId,
            viewModel = dependencies.resolve(MediaListVM::class),
            adEvents = dependencies.resolve(Flow::class) as Flow<Any>,
            bannerData = dependencies.resolve(BannerData::class),
            bannerAdDisplayer = dependencies.resolve(BannerAdDisplayer::class),
        )
    }
}
