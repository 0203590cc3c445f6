package capabilityitems

import app.capability.Capability
import app.capability2.CapabilityData

/** A category tile of the old phone's dashboard: the category, whether it is picked and its count or size on this phone. */
data class CapabilityItem(
    val data: CapabilityData,
    val isSelected: Boolean = false,
    val description: String = "",
) {
    val capability: Capability get() = data.capability

    companion object {
        /** Every category the app can clone, none picked and none measured yet. */
        fun all(): List<CapabilityItem> = CapabilityData.capabilities.map { CapabilityItem(it.copy()) }
    }
}
