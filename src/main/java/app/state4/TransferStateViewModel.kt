package app.state4

import app.ads.banner.AdState
import app.ui.util.NavigationCommand
import kotlinx.coroutines.flow.Flow
import ra.AdConfigurationEvent

/**
 * The share receiver's transfer view model: a [TransferScreenViewModel] under the names its model
 * and screen call it by, with [defaultCount] events replayed; the interstitials follow [overlay],
 * the rewarded ads [preview].
 */
abstract class TransferStateViewModel<S>(
    defaultCount: Int,
    overlay: Flow<AdConfigurationEvent>,
    preview: Flow<AdConfigurationEvent>,
) : TransferScreenViewModel<S>(defaultCount, overlay, preview) {

    /** The interstitial requests, as the screen shows them. */
    val interstitialAdFlow: Flow<AdState> get() = interstitialAdEvents

    /** The rewarded requests, as the screen shows them. */
    val rewardedAdFlow: Flow<AdState> get() = rewardedAdEvents

    /** The navigation the screen carries out. */
    val navigationEvents: Flow<NavigationCommand> get() = events

    /** Names the ad placement that the next ad request and its states carry. */
    @JvmName("assignTag")
    fun setTag(value: String) {
        adPlacement = value
    }

    /** The ad placement set last. */
    @JvmName("currentTag")
    fun getTag(): String = adPlacement

    /** What runs once the ad that is asked for next has ended (or at once, where none shows). */
    fun setAdCallback(action: () -> Unit) = setStartAction(action)

    /** Runs the pending ad callback now. */
    fun invokeAdCallback() = runStartAction()

    /** Forgets the events kept for a new collector. */
    fun clearReplayBase() = clearReplay()

    /** An ad is loading. */
    open fun onActivate() {}

    override fun onReleased() = onActivate()
}
