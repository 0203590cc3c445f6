package base

import app.state4.StateViewModel
import app.ui.util.NavigationCommand

/**
 * A screen's view model whose events are navigation commands: the state, the event bus and the
 * ad channels of [StateViewModel], with [replayEvents] events replayed to a new collector.
 */
abstract class BaseViewModel<S>(replayEvents: Int = 0) : StateViewModel<S, NavigationCommand>(replayEvents) {

    /** Names the ad placement that the next ad request and its states carry. */
    @JvmName("assignTag")
    fun setTag(value: String?) {
        tag = value
    }

    /** The ad placement set last. */
    @JvmName("currentTag")
    fun getTag(): String? = tag

    /** The first state, for a view model that builds it in a function rather than the property. */
    open fun initialState(): S = initialState

    /** A full-screen ad is loading. */
    open fun onAdLoading() {
    }

    /** The full-screen ad closed or failed: what waited for it runs. */
    open fun onAdDismissed() {
        super.onDeactivate()
    }

    override fun onReleased() = onAdLoading()

    override fun onDeactivate() = onAdDismissed()
}
