package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import app.ads2.AdModule
import app.navargs.adModuleNavType
import app.navigation.content.ScreenScope
import app.navigation.result.resultRecipient
import app.navigation6.Labeled
import app.navigation.route.navRoute
import app.navigation.scope.DependencyContainer as DependencyContainerImpl
import app.navigation.types.LongArgType
import app.media.preview.OtherMediaListPreview
import app.source.FullScreenAdDisplayer
import app.ui.components3.WindowSize
import com.zalrozo.beam.melnolia.presentation.all_media.other.OtherMediaViewModel

/**
 * Screen that shows OtherMediaListPreview. The selected item id is a path segment and adModule is
 * an optional query parameter.
 */
object AudiosMediaListPreviewDestination : Screen<AudiosMediaListPreviewDestination.NavArgs> {
    const val NAME = "audios_media_list_preview"
    /**
     * The placeholder names must match getArguments and the keys read in argsFrom. Resolves to
     * "audios_media_list_preview/{selectedItemId}?adModule={adModule}".
     */
    private val ROUTE_PATTERN = "${getRoute()}/{selectedItemId}?adModule={adModule}"

    override fun getRoute(): String = NAME

    override fun getRoutePattern(): String = ROUTE_PATTERN

    @Composable
    override fun ScreenScope<NavArgs>.Content() {
        val dependencies = buildDependencies()
        // Destructuring is positional, following NavArgs order: adModule, then selectedItemId.
        val (adModule, selectedItemId) = navArgs
        // Screen dependencies are looked up by type in the scope's container.
        val container = dependencies as DependencyContainerImpl
        // Each lookup is cast to its type. A null or mismatched instance makes the cast throw.
        val windowSize = container.require(WindowSize::class, false) as WindowSize
        val navScope = navigator
        val adDisplayer = container.require(FullScreenAdDisplayer::class, false) as FullScreenAdDisplayer
        // Receives String results sent back from StringResultDestination to this back stack entry.
        val recipient = resultRecipient(navBackStackEntry, StringResultDestination::class.java, String::class.java)
        OtherMediaListPreview(
            windowSize = windowSize,
            navScope = navScope,
            adDisplayer = adDisplayer,
            adModule = adModule,
            transferItemMapper = recipient,
            selectedItemId = selectedItemId,
            viewModel = container.require(OtherMediaViewModel::class, false) as OtherMediaViewModel
        )
    }

    override fun getArguments(): List<NamedNavArgument> {
        return listOf(
            navArgument("adModule") {
                type = adModuleNavType()
                // Routes may omit adModule. Navigation then supplies STORAGE, so argsFrom still
                // finds a value.
                defaultValue = AdModule.STORAGE
            },
            navArgument("selectedItemId") {
                // No default, so argsFrom throws if selectedItemId is absent.
                type = LongArgType
            }
        )
    }

    override fun argsFrom(bundle: Bundle?): NavArgs {
        val adModule = adModuleNavType().fromBundle(bundle, "adModule")
            ?: throw RuntimeException("'adModule' argument is not mandatory and not nullable but was not present!")
        val selectedItemId = LongArgType.fromBundle(bundle, "selectedItemId")
            ?: throw RuntimeException("'selectedItemId' argument is mandatory, but was not present!")
        return NavArgs(adModule, selectedItemId)
    }

    fun argsFromSavedState(savedStateHandle: SavedStateHandle): NavArgs {
        val adModule = adModuleNavType().fromSavedStateHandle(savedStateHandle, "adModule")
            ?: throw RuntimeException("'adModule' argument is not mandatory and not nullable but was not present!")
        val selectedItemId = LongArgType.fromSavedStateHandle(savedStateHandle, "selectedItemId")
            ?: throw RuntimeException("'selectedItemId' argument is mandatory, but was not present!")
        return NavArgs(adModule, selectedItemId)
    }

    /**
     * Because adModule is defaulted and comes first, omitting it requires passing selectedItemId
     * by name.
     */
    fun createRoute(
        adModule: AdModule = AdModule.STORAGE,
        selectedItemId: Long
    ): Labeled {
        val id = LongArgType.serializeLong(selectedItemId)
        val ad = adModuleNavType().serializeValue(adModule)
        // Must match ROUTE_PATTERN. adModule is always written, even when it equals STORAGE.
        val route = "${getRoute()}/$id?adModule=$ad"
        return navRoute(route)
    }

    data class NavArgs(
        val adModule: AdModule,
        val selectedItemId: Long,
    )

}
