/*
 * Records a capability as started with a size, completed with a processing time, or skipped.
 */
package app.transfer5

import capability.Capability

sealed class CapabilityState {
    data class Start(
        override val capability: Capability,
        val size: Long,
    ) : CapabilityState()

    data class Completed(
        override val capability: Capability,
        val processingTime: Long,
    ) : CapabilityState()

    data class Skipped(
        override val capability: Capability,
    ) : CapabilityState()

    /**
     * Each variant overrides it, so callers need no type check.
     */
    abstract val capability: Capability
}
