package app.destinations

import app.ads2.AdModule
import app.source.FullScreenAdDisplayer
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.zalrozo.beam.melnolia.presentation.messages.MessagesViewModel
import messages.MessagesList
import app.navargs.adModuleNavType
import app.ui.components3.WindowSize

object MessagesListPreviewDestination : AppDestination<MessagesListPreviewDestination.NavArgs> {
    override val route = "messages_list_preview"
    /**
     * selectedItemId is a required path segment, while adModule is a query parameter so it can be
     * left out and fall back to its default.
     */
    override val label = "$route/{selectedItemId}?adModule={adModule}"

    @Composable
    override fun qb0.c_2<NavArgs>.show() {
        // The cast throws ClassCastException if h() returns anything other than ob0.c_2.
        val scopeHolder = h() as ob0.c_2
        val navArgs = e()
        MessagesList(
            windowSize = scopeHolder.f(WindowSize::class, false) as WindowSize,
            navScope = g(),
            fullScreenAdDisplayer = scopeHolder.f(FullScreenAdDisplayer::class, false) as FullScreenAdDisplayer,
            adModule = navArgs.adModule,
            sourceScreenItemHandlerParams = pb0.d_2.d(a(), TransferDirection::class.java, String::class.java),
            selectedItemId = navArgs.selectedItemId,
            viewModel = scopeHolder.f(MessagesViewModel::class, false) as MessagesViewModel
        )
    }

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("adModule") {
                type = adModuleNavType
                // Applies when a route omits adModule. It matches the default in createRoute, so
                // both paths give STORAGE.
                defaultValue = AdModule.STORAGE
            },
            navArgument("selectedItemId") {
                type = lb0.e_2.t
            },
        )

    override fun restore(bundle: Bundle?): NavArgs {
        // A missing adModule throws here instead of falling back to STORAGE, so the bundle must
        // already carry the value.
        val rawAdModule = adModuleNavType.k(bundle, "adModule") ?:
        throw RuntimeException("'adModule' argument is not mandatory and not nullable but was not present!")
        val rawSelectedItemId = lb0.e_2.t.k(bundle, "selectedItemId") ?:
        throw RuntimeException("'selectedItemId' argument is mandatory, but was not present!")
        return NavArgs(
            adModule = rawAdModule,
            selectedItemId = rawSelectedItemId,
        )
    }

    /**
     * Mirrors restore, but reads from a SavedStateHandle. Keep both in step whenever an argument
     * is added or renamed.
     */
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NavArgs {
        val rawAdModule = adModuleNavType.m(savedStateHandle, "adModule") ?:
        throw RuntimeException("'adModule' argument is not mandatory and not nullable but was not present!")
        val rawSelectedItemId = lb0.e_2.t.m(savedStateHandle, "selectedItemId") ?:
        throw RuntimeException("'selectedItemId' argument is mandatory, but was not present!")
        return NavArgs(
            adModule = rawAdModule,
            selectedItemId = rawSelectedItemId,
        )
    }

    data class NavArgs(
        val adModule: AdModule,
        val selectedItemId: Long,
    )

    /**
     * Builds the same shape as label, with each value encoded by its own nav type. For example,
     * createRoute(selectedItemId = 42) fills the path with 42 and adModule with STORAGE.
     */
    fun createRoute(adModule: AdModule = AdModule.STORAGE, selectedItemId: Long): rb0.f_2 {
        return rb0.i_2.a("$route/${lb0.e_2.t.q(selectedItemId)}?adModule=${adModuleNavType.p(adModule)}")
    }
}
