/*
 * Registers the media groups preview screen, whose route carries a required Long item id in the
 * path and an optional AdModule in the query. createRoute serializes both into the pattern, and
 * arguments declares the matching names and types. restore and argsFromSavedState decode them back
 * from a Bundle or a SavedStateHandle, throwing if either is absent. Content passes those values
 * to MediaGroupsPreview, along with the window size, ad displayers, banner data and an ad event
 * flow looked up by type in the scope's container.
 */
package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import app.ads2.AdModule
import app.ads.banner.BannerData
import kotlinx.coroutines.flow.Flow
import app.navargs.adModuleNavType
import app.navigation6.Labeled
import scope.DestinationScope
import com.ramcosta.composedestinations.navargs.primitives.DestinationsLongNavType as LongArgType
import app.preview.MediaGroupsPreview
import app.source.FullScreenAdDisplayer
import app.source.BannerAdDisplayer
import app.ui.window.WindowSize
import com.zalrozo.beam.melnolia.presentation.media_groups.MediaGroupsVM

object MediaGroupsPreviewDestination : Screen<MediaGroupsPreviewDestination.NavArgs> {
    const val NAME = "media_groups_preview"
    /**
     * The placeholder names must stay in step with the navArgument names below and with the keys
     * used in restore and argsFromSavedState.
     */
    private val ROUTE_PATTERN = "$NAME/{selectedItemId}?adModule={adModule}"

    override val baseRoute: String get() = NAME

    override val route: String get() = ROUTE_PATTERN

    @Composable
    override fun DestinationScope.Content() {
        // The two values come out in NavArgs' field order: adModule, then selectedItemId.
        val (adModule, selectedItemId) = requireArgs<NavArgs>()
        // Screen dependencies are looked up by type in the scope's container.
        val container = asDependencyContainer()
        val windowSize = container.resolve(WindowSize::class)
        val adDisplayer = container.resolve(FullScreenAdDisplayer::class)
        // Receives String results sent back from FileExplorerScreenDestination to this back stack entry.
        val recipient = rememberParams<FileExplorerScreenDestination, String>(backStackEntry, FileExplorerScreenDestination)
        // adEvents is looked up by the Flow class alone, so that lookup key carries no element
        // type; the banner data and both displayers are resolved the same way, by class.
        MediaGroupsPreview(
            windowSize = windowSize,
            navigator = destinationsNavigator,
            fullScreenAdDisplayer = adDisplayer,
            adModule = adModule,
            resultRecipientExplorer = recipient,
            selectedItemId = selectedItemId,
            viewModel = container.resolve(MediaGroupsVM::class),
            adEvents = container.resolve(Flow::class),
            bannerData = container.resolve(BannerData::class),
            bannerAdDisplayer = container.resolve(BannerAdDisplayer::class),
        )
    }

    /**
     * A new list is built on each read; adModuleNavType and LongArgType here must be the same
     * types createRoute uses, so that parsed values match the serialized ones.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("adModule") {
                type = adModuleNavType
                // This is the same STORAGE default as createRoute's parameter, so leaving out the
                // module gives the same result whether the route was built or parsed.
                defaultValue = AdModule.STORAGE
            },
            navArgument("selectedItemId") {
                type = LongArgType
            }
        )

    override fun restore(bundle: Bundle?): NavArgs {
        // If either value is missing, a RuntimeException is thrown instead of a fallback, so
        // NavArgs always holds both fields.
        val adModule = adModuleNavType.safeGet(bundle, "adModule")
            ?: throw RuntimeException("'adModule' argument is not mandatory and not nullable but was not present!")
        val selectedItemId = LongArgType.safeGet(bundle, "selectedItemId")
            ?: throw RuntimeException("'selectedItemId' argument is mandatory, but was not present!")
        return NavArgs(adModule, selectedItemId)
    }

    /**
     * This follows the same rules as restore, but its source is a SavedStateHandle rather than a
     * Bundle.
     */
    fun argsFromSavedState(savedStateHandle: SavedStateHandle): NavArgs {
        val adModule = adModuleNavType.get(savedStateHandle, "adModule")
            ?: throw RuntimeException("'adModule' argument is not mandatory and not nullable but was not present!")
        val selectedItemId = LongArgType.get(savedStateHandle, "selectedItemId")
            ?: throw RuntimeException("'selectedItemId' argument is mandatory, but was not present!")
        return NavArgs(adModule, selectedItemId)
    }

    fun createRoute(
        adModule: AdModule = AdModule.STORAGE,
        selectedItemId: Long,
    ): Labeled {
        // For example, item 7 with the default module becomes "media_groups_preview/<serialized
        // 7>?adModule=<serialized STORAGE>".
        val route = "$NAME/${LongArgType.serializeValue(selectedItemId)}?adModule=${adModuleNavType.serializeValue(adModule)}"
        return StorageRoute(route)
    }

    data class NavArgs(
        val adModule: AdModule,
        val selectedItemId: Long,
    )

}
