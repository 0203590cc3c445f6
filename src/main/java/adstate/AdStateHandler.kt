package adstate

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import app.ads.banner.AdState
import app.ads2.AdModule
import app.source.FullScreenAdDisplayer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

/**
 * Observes the receiver flow and handles all the [AdState]
 */
@Composable
internal fun Flow<AdState>.HandleAdState(
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    activity: Activity,
    adModule: AdModule,
    fullScreenAdRequest: FullScreenAdDisplayer.AdType,
    withConsent: Boolean = true,
    tag: String? = null,
) {
    // Only LoadState and DisplayState make a request. Every other state is deliberately left
    // alone.
    LaunchedEffectAndCollect(this) { adState ->
        when (adState) {
            is AdState.LoadState -> fullScreenAdDisplayer.load(activity, adModule, fullScreenAdRequest, withConsent, adState.adTag)
            is AdState.DisplayState -> fullScreenAdDisplayer.display(activity, adModule, fullScreenAdRequest, withConsent, adState.adTag)
            is AdState.ClosedState -> { /* ignore */
            }

            is AdState.NoneState -> { /* ignore */
            }

            is AdState.LoadedState -> { /* ignore */
            }
            is AdState.LoadingState -> { /* ignore */
            }

            is AdState.FailedState -> { /* ignore */
            }

            is AdState.DisplayedState -> { /* ignore */
            }
        }
    }
}

/**
 * Runs the effect for each non-null element to avoid missing an update
 */
@Composable
fun <T> LaunchedEffectAndCollect(flow: Flow<T?>, function: suspend (T) -> Unit) {
    val lifecycleScopedFlow: Flow<T?> = rememberFlowWithLifecycle(flow, LocalLifecycleOwner.current)

    // Keyed on the remembered flow, so collection restarts only when the flow or lifecycle owner
    // changes.
    LaunchedEffect(lifecycleScopedFlow) {
        // Nulls are dropped first, so the function is never called with null.
        lifecycleScopedFlow.filterNotNull().collect(function)
    }
}

/**
 * Return a flow that is collected only if the lifecycle of [lifecycleOwner] is at least at [Lifecycle.State.STARTED] level.
 */
@Composable
fun <T> rememberFlowWithLifecycle(
    flow: Flow<T>,
    lifecycleOwner: LifecycleOwner,
): Flow<T> {
    // Remembering keeps one wrapped flow across recompositions. A new one each time would restart
    // the LaunchedEffect.
    return remember(flow, lifecycleOwner) {
        // Collection is cancelled below STARTED and restarts on return. A cold upstream is
        // collected again from its start.
        flow.flowWithLifecycle(
            lifecycle = lifecycleOwner.lifecycle,
            minActiveState = Lifecycle.State.STARTED,
        )
    }
}
