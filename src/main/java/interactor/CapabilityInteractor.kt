package interactor

import app.capability.Capability

/**
 * Which capabilities this device can send or receive, and how each one is measured.
 */
interface CapabilityInteractor {
    /** Every capability except UNKNOWN, in declaration order. */
    fun allCapabilities(): Set<Capability>

    /** Whether the capability carries file data (measured by size) rather than records. */
    fun isDataCapability(capability: Capability): Boolean

    /** The capabilities this device supports; withWhatsApp also asks the WhatsApp source. */
    fun supportedCapabilities(withWhatsApp: Boolean): Set<Capability>

    /** The requested capabilities that are also supported, in enum order. */
    suspend fun filterCapabilities(withWhatsApp: Boolean, capabilities: Set<Capability>): Set<Capability>

    fun getCapabilities(withWhatsApp: Boolean = true): Set<Capability> = supportedCapabilities(withWhatsApp)

    /** Size-based capabilities show their amount as bytes, the others as a count. */
    fun isSizeBased(capability: Capability): Boolean = isDataCapability(capability)

    fun isSupported(capability: Capability): Boolean = capability in supportedCapabilities(true)
}
