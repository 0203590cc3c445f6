package app.transfer5

/** A transfer's progress: bytes (or items) in all, those moved so far, and the current speed. */
data class TransferProgress(
    val total: Long,
    val transferred: Long,
    val speed: Long,
)
