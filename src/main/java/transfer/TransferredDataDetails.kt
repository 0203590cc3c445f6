/*
 * Per-capability snapshot of transfer status, detail strings and the optional object currently
 * being transferred.
 */
package transfer

import app.transfer5.CurrentObjectDetail
import app.transfer5.TransferDataModel

data class TransferredDataDetails(
    val state: TransferDataModel.TransferStatus,
    val transferredDetails: List<String>,
    val currentObjectDetail: CurrentObjectDetail?,
)
