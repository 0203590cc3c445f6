/*
 * Closed set of packets for the sender link, covering capability offers, acceptances, readiness
 * and an empty packet.
 */
package app.context

import capability.Capability

sealed interface SenderPacket {
    /**
     * Plain class, so two instances are equal only if they are the same object.
     */
    class CapabilitiesPacket(val capabilities: Set<Capability>) : SenderPacket
    data class AcceptPacket(
        val supportedCapabilitySet: Set<Capability
            >): SenderPacket
    data object ReceiverReadyPacket : SenderPacket
    data class ReconnectionAcceptPacket(val supportedCapabilitySet: Set<Capability>) : SenderPacket
    object EmptyPacket : SenderPacket
}
