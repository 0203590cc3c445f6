package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import app.ads2.AdModule
import app.ads.banner.BannerData
import app.filetransfer.FileBytesSender
import app.navargs.adModuleNavType
import app.navigation.content.ScreenScope
import app.navigation.result.resultRecipient
import app.navigation6.Labeled
import app.navigation.route.navRoute
import app.navigation.scope.DependencyContainer as DependencyContainerImpl
import app.navigation.types.LongArgType
import app.preview.JalneRoPreview
import app.source.FullScreenAdDisplayer
import app.source.ItemSource
import app.ui.components3.WindowSize
import com.zalrozo.beam.melnolia.presentation.media_groups.JalneRoVM

/**
 * Screen that shows JalneRoPreview. The selected item id is a path segment and adModule is an
 * optional query parameter.
 */
object JalneRoPreviewDestination : Screen<JalneRoPreviewDestination.NavArgs> {
    const val NAME = "media_groups_preview"
    /**
     * The placeholder names must match the argument names in getArguments and the keys read in
     * argsFrom. Resolves to "media_groups_preview/{selectedItemId}?adModule={adModule}".
     */
    private val ROUTE_PATTERN = "${getRoute()}/{selectedItemId}?adModule={adModule}"

    override fun getRoute(): String = NAME

    override fun getRoutePattern(): String = ROUTE_PATTERN

    @Composable
    override fun ScreenScope<NavArgs>.Content() {
        val dependencies = buildDependencies()
        // Destructuring is positional, so it follows NavArgs property order: adModule first, then
        // selectedItemId.
        val (adModule, selectedItemId) = navArgs
        // Screen dependencies are looked up by type in the scope's container.
        val container = dependencies as DependencyContainerImpl
        // Each lookup result is cast to the requested type. A null or mismatched instance makes
        // the cast throw while the screen is composed.
        val windowSize = container.require(WindowSize::class, false) as WindowSize
        val navScope = navigator
        val adDisplayer = container.require(FullScreenAdDisplayer::class, false) as FullScreenAdDisplayer
        // Receives String results sent back from StringResultDestination to this back stack entry.
        val recipient = resultRecipient(navBackStackEntry, StringResultDestination::class.java, String::class.java)
        JalneRoPreview(
            windowSize = windowSize,
            navScope = navScope,
            adDisplayer = adDisplayer,
            adModule = adModule,
            transferItemMapper = recipient,
            selectedItemId = selectedItemId,
            viewModel = container.require(JalneRoVM::class, false) as JalneRoVM,
            lifecycleAware = container.require(FileBytesSender::class, false) as FileBytesSender,
            bannerData = container.require(BannerData::class, false) as BannerData,
            itemSource = container.require(ItemSource::class, false) as ItemSource,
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
                // No default, so selectedItemId is required and argsFrom throws if it is absent.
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

    /**
     * Applies the same rules as argsFrom, but reads from a SavedStateHandle instead of a Bundle.
     */
    fun argsFromSavedState(savedStateHandle: SavedStateHandle): NavArgs {
        val adModule = adModuleNavType().fromSavedStateHandle(savedStateHandle, "adModule")
            ?: throw RuntimeException("'adModule' argument is not mandatory and not nullable but was not present!")
        val selectedItemId = LongArgType.fromSavedStateHandle(savedStateHandle, "selectedItemId")
            ?: throw RuntimeException("'selectedItemId' argument is mandatory, but was not present!")
        return NavArgs(adModule, selectedItemId)
    }

    /**
     * Because the defaulted adModule comes first, callers that omit it must pass selectedItemId by
     * name.
     */
    fun createRoute(
        adModule: AdModule = AdModule.STORAGE,
        selectedItemId: Long,
    ): Labeled {
        // Must match ROUTE_PATTERN: the serialized id, then "?adModule=" and the serialized
        // module. adModule is written even when it equals the default.
        val route = "${getRoute()}/${LongArgType.serializeLong(selectedItemId)}?adModule=${adModuleNavType().serializeValue(adModule)}"
        return navRoute(route)
    }

    data class NavArgs(
        val adModule: AdModule,
        val selectedItemId: Long,
    )

}
