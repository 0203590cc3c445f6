/*
 * Bundles untyped transferred items, start and end times, and a TransferDataModel.
 */
package app.transfer5

data class TransferData(
    val transferredData: List<Any>,
    val startTime: Long,
    val endTime: Long,
    val transferredDataInfo: TransferDataModel,
)
