package app.context

import app.capability.Capability

interface SenderPacket {
    /**
     * Unlike the other packets, this is not a data class, so instances compare by identity, not
     * content.
     */
    class CapabilitiesPacket(val capabilities: Set<Capability>) : SenderPacket
    data class SendAcceptPacket(
        val supportedCapabilitySet: Set<Capability
            >): SenderPacket
    data object SendReceiverReady : SenderPacket
    data class SendReconnectionAcceptPacket(val supportedCapabilitySet: Set<Capability>) : SenderPacket
    object EmptyPacket : SenderPacket
}
