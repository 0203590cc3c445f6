package app.state4

import adevents.AdEvent
import app.ads.banner.AdState
import app.ui.util.NavigationCommand
import kotlinx.coroutines.flow.Flow
import ra.AdConfigurationEvent

/**
 * The base of the transfer screens' view models: a [StateViewModel] whose events are navigation
 * commands, whose first state is [uiState], and whose full-screen ad runs under [adPlacement].
 */
abstract class TransferScreenViewModel<S>(
    keyValueStore: Flow<AdConfigurationEvent>? = null,
    premiumBeamAdRepo: Flow<AdConfigurationEvent>? = null,
    defaultCount: Int = 0,
) : StateViewModel<S, NavigationCommand>(replayEvents = defaultCount, stateSource = keyValueStore, eventSource = premiumBeamAdRepo) {

    /** The receiver's screens name the interstitial flow [overlay] and the rewarded one [preview]. */
    constructor(defaultCount: Int, overlay: Flow<AdConfigurationEvent>, preview: Flow<AdConfigurationEvent>) :
        this(keyValueStore = overlay, premiumBeamAdRepo = preview, defaultCount = defaultCount)

    /** The screen's first state. */
    abstract val uiState: S

    override val initialState: S get() = uiState

    /** The ad tag of the next full-screen ad. */
    var adPlacement: String
        get() = tag.orEmpty()
        set(value) {
            tag = value
        }

    /** The interstitial requests, as the screen shows them. */
    val interstitialAdEvents: Flow<AdState> get() = commandFlow

    /** The rewarded requests, as the screen shows them. */
    val rewardedAdEvents: Flow<AdState> get() = effectFlow

    fun showInterstitialAd(request: AdEvent) = startWith(AdState.LoadState(request.adTag))

    fun showRewardedAd(request: AdEvent) = resumeWith(AdState.LoadState(request.adTag))

    /** Runs the action queued to follow the ad, once. */
    fun runStartAction() = release()

    fun navigate(command: () -> NavigationCommand) = emitAndSendEvent(command)

    fun finishScreen() = emitAndSendEvent { NavigationCommand.NavigateBack }

    /** Releases what the screen held; runs when the view model is cleared. */
    open fun clearResources() = Unit

    override fun onCleared() {
        clearResources()
        super.onCleared()
    }
}
