/*
 * Click callback that sends the wrapped capability to onEvent as a CapabilityReceived event, same
 * as SelectItemAction.
 */
package app.transfer.receiver

import app.capability2.CapabilityData
import com.zalrozo.beam.clone.presentation.transferring.recieving.ReceivingEvent

internal class OpenItemAction(private val onEvent: (ReceivingEvent) -> Unit, private val capability: CapabilityData) : () -> Unit {
    override fun invoke() { onEvent(ReceivingEvent.CapabilityReceived(capability.capability)) }
}
