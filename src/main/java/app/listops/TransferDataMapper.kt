/*
 * Converts transfer progress between the stored KDTData form, which keeps every number as a
 * string, and the in-app TransferData model. mapItems and filterItems just map whole lists through
 * toTransferData and toKdtData, dropping nothing. Going back from KDTData, toTransferData uses
 * isTransferModeSupported, with the APK mode read from the session repository, to choose an empty
 * byte payload or none. A round trip keeps counts and status but not id, size, endTime or payload.
 */
package app.listops

import app.capability.Capability
import interactor.CapabilityInteractor
import datetime.DateTimeProvider
import app.transfer5.CurrentObjectDetail
import app.transfer5.Payload
import app.transfer5.TransferData
import app.transfer5.TransferDataModel
import com.zalrozo.migration.internal.data.model.KDTCurrentDetail
import com.zalrozo.migration.internal.data.model.KDTData
import com.aomta.data.migration.api.model.APKTransferMode
import session.TransferSessionRepository

class TransferDataMapper(
    private val timeProvider: DateTimeProvider,
    private val capabilityInteractor: CapabilityInteractor,
    private val transferSessionRepository: TransferSessionRepository
) : ListTransformer {

    override fun mapItems(data: List<KDTData>): List<TransferData> =
        data.map(::toTransferData)

    override fun filterItems(transferData: List<TransferData>): List<KDTData> =
        transferData.map(::toKdtData)

    /**
     * APPS depends only on the mode: size mode is supported and list mode is not. Every other
     * capability defers to the interactor. The inner when covers every mode, so a new mode value
     * needs a branch here.
     */
    fun isTransferModeSupported(
        capability: Capability,
        mode: APKTransferMode
    ): Boolean = when (capability) {
        Capability.APPS -> when (mode) {
            APKTransferMode.APK_MODE_SIZE -> true
            APKTransferMode.APK_MODE_LIST -> false
        }
        else -> capabilityInteractor.isSupported(capability)
    }

    /**
     * Numbers become decimal strings and status becomes its key, which toTransferData later parses
     * back with toLong, toInt and fromKey.
     */
    fun toKdtData(transferData: TransferData): KDTData = with(transferData.transferredDataInfo) {
        KDTData(
            capability = this.capability.key,
            transferStartTime = transferData.startTime.toString(),
            current = this.current.toString(),
            total = this.total.toString(),
            skipped = this.skipped.toString(),
            kdtCurrentDetail = this.currentObjectDetail?.let { KDTCurrentDetail(it.id, it.size) },
            details = transferData.transferredData.map { it.toString() },
            transferStatus = status.key,
            failed = this.failed.toString()
        )
    }

    /**
     * Non-numeric strings in the count or time fields make toLong or toInt throw
     * NumberFormatException.
     */
    fun toTransferData(data: KDTData): TransferData {
        // An unrecognised capability string becomes UNKNOWN, and the interactor is then asked
        // about UNKNOWN.
        val isSupportedCapability = isTransferModeSupported(
            Capability.fromValue(data.capability) ?: Capability.UNKNOWN,
            transferSessionRepository.getApkTransferMode()
        )
        // endTime is the mapping time, not a stored value. id is -1 and size copies total. For
        // example, total "40" gives both 40.
        return TransferData(
            transferredData = data.details.toMutableList(),
            startTime = data.transferStartTime.toLong(),
            endTime = timeProvider.now(),
            transferredDataInfo = TransferDataModel(
                id = -1,
                capability = Capability.fromValue(data.capability) ?: Capability.UNKNOWN,
                current = data.current.toLong(),
                failed = data.failed.toInt(),
                total = data.total.toLong(),
                size = data.total.toLong(),
                skipped = data.skipped.toLong(),
                status = TransferDataModel.TransferStatus.fromKey(data.transferStatus),
                currentObjectDetail = data.kdtCurrentDetail?.let {
                    CurrentObjectDetail(id = it.currentId, size = it.currentSize)
                },
                // Supported capabilities start with an empty key list, others carry no payload
                payload = if (isSupportedCapability) {
                    Payload.Bytes(
                        data = mutableListOf()
                    )
                } else {
                    Payload.Empty
                }
            )
        )
    }

}
