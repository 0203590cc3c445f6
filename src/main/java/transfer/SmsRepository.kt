package transfer

import app.core3.TransferStateHandler
import app.transfer5.TransferData
import com.aomta.data.migration.api.model.APKTransferMode
import com.zalrozo.migration.internal.data.model.CapabilityInfo

/** The sender's per-category progress records: built from the chosen categories, then moved through their states. */
interface SmsRepository : TransferStateHandler {
    fun toTransferData(capabilities: List<CapabilityInfo>, withSizes: Boolean, apkTransferMode: APKTransferMode): List<TransferData>
}
