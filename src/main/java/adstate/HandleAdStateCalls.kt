package adstate

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ads.banner.AdState
import app.ads2.AdModule
import app.source.FullScreenAdDisplayer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

/** [HandleAdState] for a screen that hands over its flow by name and may want to hear when the ad is closed. */
@Composable
internal fun HandleAdState(
    adStateFlow: Flow<AdState>,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    activity: Activity,
    adModule: AdModule,
    adType: FullScreenAdDisplayer.AdType,
    onAdDismissed: (() -> Unit)?,
) {
    val states = remember(adStateFlow, onAdDismissed) {
        adStateFlow.onEach { if (it is AdState.ClosedState) onAdDismissed?.invoke() }
    }
    states.HandleAdState(fullScreenAdDisplayer, activity, adModule, adType)
}
