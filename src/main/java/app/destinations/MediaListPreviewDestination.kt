package app.destinations

import app.ads2.AdModule
import app.source.FullScreenAdDisplayer
import app.source.ItemSource
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import app.navargs.adModuleNavType
import app.ads.banner.BannerData
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListVM
import app.navigation.scope.DependencyContainer
import kotlinx.coroutines.flow.Flow
import app.ui.components3.WindowSize
import app.preview.MediaListPreview
import app.navigation5.NavBackStackEntry
import app.navigation.result.resultRecipient
import com.ramcosta.composedestinations.navargs.primitives.DestinationsLongNavType as LongNavType
import app.navigation6.Labeled
import routing.labeled

/**
 * Destination object for the 'media_list_preview' screen
 */
object MediaListPreviewDestination : TransferDataSource<MediaListPreviewDestination.NavArgs> {
    /**
     * Base route of this screen
     */
    override val screenName: String = "media_list_preview"

    /**
     * Complete route pattern (with all its optional and required arguments) as a [String].
     */
    override val route: String = "$screenName/{selectedItemId}?adModule={adModule}"

    /**
     * Navigation arguments of this screen
     */
    override fun getArguments(): List<NamedNavArgument> =
        listOf(navArgument("adModule") {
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
        // keys with the same FensaRo.
        val adModule = adModuleNavType.get(bundle, "adModule") ?: throw
                RuntimeException("'adModule' argument is not mandatory and not nullable but was not present!")
        val selectedItemId = LongNavType.get(bundle, "selectedItemId") ?: throw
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
     * Builds the complete path to this screen from [screenName] and the given arguments.
     * @param adModule optional param custom type
     * @param selectedItemId mandatory param
     */
    fun buildRoute(adModule: AdModule = AdModule.STORAGE, selectedItemId: Long): Labeled = labeled(
        screenName + "/${LongNavType.serializeAsValue(selectedItemId)}" + "?adModule=${
            adModuleNavType.serializeAsValue(adModule)
        }"
    )

    /**
     * With selectedItemId 42, buildRoute gives "media_list_preview/" plus the serialized 42, then
     * "?adModule=" plus the serialized module.
     */
    @Composable
    override fun NavBackStackEntry<NavArgs>.show() {
        val dependencies = scopeHolder() as DependencyContainer
        /**
         * Here arguments() is typed as NavArgs, so both fields are non-null.
         */
        val args = arguments()
        /**
         * The parameter names differ from NavArgs: args gets adModule and visibleItem gets
         * selectedItemId.
         */
        MediaListPreview(
            windowSize = dependencies.resolve(WindowSize::class, false),
            navScope = navScope(),
            fullScreenAdDisplayer = dependencies.resolve(FullScreenAdDisplayer::class, false),
            args = args.adModule,
            navArgs = resultRecipient(backStackEntry(), FileExplorerScreenDestination::class.java, String::class.java),
            visibleItem = args.selectedItemId,
            mediaListVM = dependencies.resolve(MediaListVM::class, false),
            flow = dependencies.resolve(Flow::class, false),
            bannerData = dependencies.resolve(BannerData::class, false),
            itemSource = dependencies.resolve(ItemSource::class, false),
        )
    }
}
