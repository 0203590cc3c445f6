package app.analytics

/**
 * The event items that we will want to track
 */
data class EventItemEntity(
    val id: String,
    val name: String,
    val createdAt: Long,
    val moduleName: String,
    val parameters: Map<*, *>
)
