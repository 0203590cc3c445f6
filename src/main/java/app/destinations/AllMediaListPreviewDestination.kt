package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import app.ads2.AdModule
import app.media.preview.AllMediaListPreview
import app.navargs.adModuleNavType
import app.navigation5.NavBackStackEntry
import app.navigation6.Labeled
import app.navigation.route.navRoute
import app.navigation.scope.resolve
import com.ramcosta.composedestinations.navargs.primitives.DestinationsLongNavType as LongNavType
import com.ramcosta.composedestinations.scope.resultRecipient
import app.source.FullScreenAdDisplayer
import com.zalrozo.beam.melnolia.presentation.all_media.media.AllMediaViewModel
import app.ui.components3.WindowSize

object AllMediaListPreviewDestination: Screen {
    override val route: String = "all_media_list_preview"

    override val routePattern: String = "$route/{selectedItemId}?adModule={adModule}"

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

    override fun restore(bundle: Bundle): NavArgs {
        val adModule = adModuleNavType.get(bundle, "adModule")
            ?: throw RuntimeException("'adModule' argument is not mandatory and not nullable but was not present!")
        val selectedItemId = LongNavType.get(bundle, "selectedItemId")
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

    fun buildRoute(
        adModule: AdModule = AdModule.STORAGE,
        selectedItemId: Long,
    ): Labeled = navRoute(
        "$route/${LongNavType.serializeLong(selectedItemId)}?adModule=${adModuleNavType.serializeValue(adModule)}"
    )

    @Composable
    override fun NavBackStackEntry.Show() {

        val scopeHolder = this.scopeHolder
        val args = this.args as NavArgs

        val adModule = args.adModule
        val selectedItemId = args.selectedItemId

        val windowSize = scopeHolder.resolve<WindowSize>()
        val navScope = this.navScope
        val fullScreenAdDisplayer = scopeHolder.resolve<FullScreenAdDisplayer>()

        val parameters = resultRecipient<TransferItemMapper, String>()
        AllMediaListPreview(windowSize, navScope=navScope,
            fullScreenAdDisplayer=fullScreenAdDisplayer,
            adModule = adModule, parameters = parameters, selectedItemId = selectedItemId,
            viewModel = scopeHolder.resolve<AllMediaViewModel>()
        )
    }
}
