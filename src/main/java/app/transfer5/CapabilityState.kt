package app.transfer5

import app.capability.Capability

/**
 * Capability is readable from any state; size and processingTime require matching the subclass
 * first.
 */
sealed class CapabilityState {
    data class CapabilityStart(
        override val capability: Capability,
        val size: Long,
    ) : CapabilityState()

    data class CapabilityCompleted(
        override val capability: Capability,
        val processingTime: Long,
    ) : CapabilityState()

    data class CapabilitySkipped(
        override val capability: Capability,
    ) : CapabilityState()

    abstract val capability: Capability
}
