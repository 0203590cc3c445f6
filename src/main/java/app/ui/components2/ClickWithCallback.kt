/*
 * Click handler that calls onClick only inside throttler.runIfIntervalElapsed, so repeat taps
 * depend on that interval.
 */
package app.ui.components2

import app.ui.util.ActionThrottler

class ClickWithCallback(
    private val throttler: ActionThrottler,
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        throttler.runIfIntervalElapsed {
            onClick()
        }
    }
}
