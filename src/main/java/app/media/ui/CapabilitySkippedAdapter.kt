/*
 * Adapts a capability callback into the sending action flow: invoking it with a capability sends
 * SendingAction.UpdateCapability for that capability to onAction.
 */
package app.media.ui

import app.capability.Capability
import com.zalrozo.beam.clone.presentation.transferring.sending.SendingAction

class CapabilitySkippedAdapter(private val onAction: (SendingAction) -> Unit) : (Capability) -> Unit {
    override fun invoke(capability: Capability) = onCapabilitySkipped(capability)

    fun onCapabilitySkipped(capability: Capability) {
        onAction(SendingAction.UpdateCapability(capability))
    }
}
