package app.capability

/**
 * A transfer-time estimate request: the sending and receiving platforms and the capabilities to
 * be sent.
 */
data class LoadRequest(
    val sourceId: String,
    val targetId: String,
    val capabilities: Set<Capability>,
)
