/*
 * Turns a list of capabilities into initial TransferData entries for a transfer that has not
 * started. Each entry gets zeroed counters, -1 start and end times and an empty transferred list.
 * isApkTransfer decides whether an entry's total and size come from the byte size or the item
 * count, and whether it carries a byte payload.
 */
package transfer

import capability.Capability
import com.zalrozo.migration.internal.data.model.CapabilityInfo
import com.aomta.data.migration.api.model.APKTransferMode
import app.core3.AbstractTransferStateHandler
import interactor.CapabilityInteractor
import time.DateTimeProvider
import app.transfer5.Payload
import app.transfer5.TransferData
import app.transfer5.TransferDataModel

class CapabilityTransferMapper(
    timeProvider: DateTimeProvider,
    private val capabilityInteractor: CapabilityInteractor,
) : AbstractTransferStateHandler(timeProvider), SmsRepository {
    /**
     * Only the first entry starts as TRANSFERRING and the rest as QUEUE; for example, three
     * capabilities yield TRANSFERRING, QUEUE, QUEUE, and an empty list yields no entries.
     */
    override fun toTransferData(
        capabilities: List<CapabilityInfo>,
        withSizes: Boolean,
        apkTransferMode: APKTransferMode,
    ) = capabilities.mapIndexed { index, capabilityInfo ->
        TransferData(
            transferredData = emptyList(),
            startTime = -1,
            endTime = -1,
            transferredDataInfo = TransferDataModel(
                capability = capabilityInfo.capability,
                current = 0,
                failed = 0,
                total = if (isApkTransfer(capabilityInfo, apkTransferMode)) capabilityInfo.size else capabilityInfo.count,
                size = if (isApkTransfer(capabilityInfo, apkTransferMode)) capabilityInfo.size else capabilityInfo.count,
                skipped = 0,
                offset = 0,
                status = if (index == 0) TransferDataModel.TransferStatus.TRANSFERRING else TransferDataModel.TransferStatus.QUEUE,
                payload = if (isApkTransfer(capabilityInfo, apkTransferMode)) {
                    Payload.Bytes(mutableListOf())
                } else Payload.Empty
            )
        )
    }

    fun isApkTransfer(capabilityInfo: CapabilityInfo, apkTransferMode: APKTransferMode) =
        if (capabilityInfo.capability == Capability.APPS) {
            when (apkTransferMode) {
                APKTransferMode.APK_MODE_SIZE -> true
                APKTransferMode.APK_MODE_LIST -> false
            }
        } else capabilityInteractor.isSupported(capabilityInfo.capability)
}
