package com.zalrozo.backup.restore.ui.ui.devices

/**
 * Forwards every DevicesEvent unchanged to the given model's onEvent.
 */
private class OnEventReference3(
    private val model: DevicesViewModel
) : (DevicesEvent) -> Unit {
    override fun invoke(p0: DevicesEvent) {
        model.onEvent(p0)
    }
}
