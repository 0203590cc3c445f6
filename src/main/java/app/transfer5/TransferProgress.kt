package app.transfer5

/** A transfer's progress: the time still needed, the bytes (or items) moved so far and those in all. */
data class TransferProgress(
    val estimatedTime: Long,
    val transferred: Long,
    val total: Long,
)
