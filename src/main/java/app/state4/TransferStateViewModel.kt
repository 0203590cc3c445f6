package app.state4

import adevents.AdEvent
import app.ads.banner.AdState
import app.ui.util.NavigationCommand
import kotlinx.coroutines.flow.Flow
import ra.AdConfigurationEvent

/**
 * A transfer screen's view model: the state and navigation events of [StateViewModel], with
 * [defaultCount] events replayed; the interstitials follow [overlay], the rewarded ads [preview].
 */
abstract class TransferStateViewModel<S>(
    defaultCount: Int = 0,
    overlay: Flow<AdConfigurationEvent>? = null,
    preview: Flow<AdConfigurationEvent>? = null,
) : StateViewModel<S, NavigationCommand>(defaultCount, stateSource = overlay, eventSource = preview) {

    /** The interstitial requests, as the screen shows them. */
    val interstitialAdFlow: Flow<AdState> get() = commandFlow

    /** The rewarded requests, as the screen shows them. */
    val rewardedAdFlow: Flow<AdState> get() = effectFlow

    /** The navigation the screen carries out. */
    val navigationEvents: Flow<NavigationCommand> get() = events

    /** Names the ad placement that the next ad request and its states carry. */
    @JvmName("assignTag")
    fun setTag(value: String) {
        tag = value
    }

    /** The ad placement set last. */
    @JvmName("currentTag")
    fun getTag(): String = tag.orEmpty()

    /** What runs once the ad that is asked for next has ended (or at once, where none shows). */
    fun setAdCallback(action: () -> Unit) = setStartAction(action)

    /** Runs the pending ad callback now. */
    fun invokeAdCallback() = stop()

    fun showInterstitialAd(request: AdEvent) = startWith(AdState.LoadState(request.adTag))

    fun showRewardedAd(request: AdEvent) = resumeWith(AdState.LoadState(request.adTag))

    /** Forgets the events kept for a new collector. */
    fun clearReplayBase() = clearReplay()

    /** An ad is loading. */
    open fun onActivate() {}

    override fun onReleased() = onActivate()
}
