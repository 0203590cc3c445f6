package adstate

import android.app.Activity
import androidx.compose.runtime.Composable
import app.ads.banner.AdState
import app.ads2.AdModule
import app.source.FullScreenAdDisplayer
import kotlinx.coroutines.flow.Flow

/**
 * Loads or shows a full-screen ad each time [adStates] asks for it, while the screen is started;
 * the same as [HandleAdState] with the flow passed as an argument.
 */
@Composable
internal fun FullScreenAdEffect(
    adStates: Flow<AdState>,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    activity: Activity,
    adModule: AdModule,
    fullScreenAdRequest: FullScreenAdDisplayer.AdType,
    withConsent: Boolean = true,
    tag: String? = null,
) {
    adStates.HandleAdState(fullScreenAdDisplayer, activity, adModule, fullScreenAdRequest, withConsent, tag)
}
