/*
 * Holds per-capability transfer progress: the items moved, status, failure count, current and
 * total count or size, and start and update times.
 */
package transfer.data

data class TransferredDataEntity(
    val id: Int,
    val transferId: String,
    val capability: String,
    val dataTransferred: List<String>,
    val status: String,
    val failedCount: Long,
    val currentCountOrSize: Long,
    val totalCountOrSize: Long,
    val startAt: Long,
    val updateAt: Long
)
