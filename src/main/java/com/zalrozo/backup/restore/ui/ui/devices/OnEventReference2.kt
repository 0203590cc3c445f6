package com.zalrozo.backup.restore.ui.ui.devices

/**
 * Function object that passes each event to the model's onEvent.
 */
private class OnEventReference2(
    private val model: DevicesViewModel
) : (DevicesEvent) -> Unit {
    override fun invoke(p0: DevicesEvent) {
        model.onEvent(p0)
    }
}
