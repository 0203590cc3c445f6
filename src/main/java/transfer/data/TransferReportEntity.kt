package transfer.data

/** One category's line in a finished transfer's report (table transferred_data_report). */
data class TransferReportEntity(
    val id: Int,
    val transferId: String,
    val name: String,
    val count: String,
    val total: String,
    val status: String,
    val isReceiver: Boolean,
    val timeTaken: Long,
)
