/*
 * Dashboard summary of formatted size and time, target space state, and per-key size and time
 * maps, all defaulting empty.
 */
package app.storage

data class SenderDashboardData(
    val totalCapabilitySize: String = "",
    val totalEstimatedTime: String = "",
    val targetAvailableSpaceState: SizeValue = SizeValue.DefaultSize(),
    val sizeOrCountMap: Map<String, Any> = emptyMap(),
    val timeEstimation: Map<String, Any> = emptyMap()
)
