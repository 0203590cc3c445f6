package app.transfer5

import app.capability.Capability

/**
 * Where the transfer of one capability stands: units done, failed, skipped and in all, its size
 * in bytes, the bytes of the current object already sent and the status. The counts travel as the
 * KDT data the two phones exchange.
 */
data class TransferDataModel(
    val capability: Capability,
    var current: Long = 0,
    val failed: Int = 0,
    val total: Long = 0,
    val size: Long = 0,
    val skipped: Long = 0,
    val offset: Long = 0,
    val status: TransferStatus = TransferStatus.QUEUE,
    var currentObjectDetail: CurrentObjectDetail? = null,
    val payload: Payload = Payload.Empty,
    val id: Int = -1,
    val retryCount: Int = 0,
    val lastUpdated: Long = 0,
    val remainingBytes: Long = 0,
) {
    enum class TransferStatus(val key: String) {
        QUEUE("queue"),
        TRANSFERRING("transferring"),
        TRANSFERRED("transferred"),
        SKIPPED("skipped");

        companion object {
            /** The status sent under [key]; an unknown key throws. */
            fun fromKey(key: String): TransferStatus = entries.first { it.key == key }
        }
    }
}
