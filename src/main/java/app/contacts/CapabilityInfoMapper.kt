/*
 * Turns capability descriptions, given either as a list or as a JSON string, into the initial
 * progress models shown when a transfer starts. Both entry points run one shared mapping that
 * marks the first entry as transferring and the rest as queued. For each entry, whether it is an
 * APK-mode transfer decides which number becomes the total and whether a placeholder file payload
 * is attached. Any exception during parsing or mapping produces an empty list instead of a partial
 * one.
 */
package app.contacts

import app.capability.Capability
import app.transfer.model.FileInfo
import app.transfer.model.TransferState
import app.transfer.model.TransferStatus
import app.transfer5.Payload
import app.transfer5.TransferDataModel
import app.session.TransferSessionRepository
import com.zalrozo.migration.internal.data.model.CapabilityInfo
import com.aomta.data.migration.api.model.APKTransferMode
import app.interactor.CapabilityInteractor

internal class CapabilityInfoMapper(
    private val jsonParser: JsonParser,
    private val capabilityInteractor: CapabilityInteractor,
    private val transferSessionRepository: TransferSessionRepository,
) : TransferItemMapper {
    /**
     * Mapping the [List<CapabilityInfo>] to [List<TransferDataModel>]
     */
    override fun toTransferItems(data: List<CapabilityInfo>): List<TransferDataModel> {
        // A failure on any single entry discards the whole result, so callers get either every
        // model or none.
        return runCatching { data.mapInfos() }.getOrDefault(listOf())
    }

    /**
     * Parsing the received [data] string and mapping to [List<TransferDataModel>]
     */
    override fun parseTransferItems(data: String): List<TransferDataModel> {
        return runCatching {
            // Parsing sits inside the same runCatching as the mapping, so malformed JSON also
            // yields an empty list.
            jsonParser.fromJsonList(data, CapabilityInfo::class.java).mapInfos()
        }.getOrDefault(listOf())
    }

    private fun List<CapabilityInfo>.mapInfos(): List<TransferDataModel> = mapIndexed { idx, info ->
        val capability = info.capability
        val sizeInBytes = info.size
        // In APK mode the total is the byte size, otherwise the item count; with count 12 and size
        // 5000 the total is 5000 or 12.
        val totalCount = if (info.isApkModeTransfer()) {
            info.size
        } else {
            info.count
        }
        // List order decides the active item: three entries map to TRANSFERRING, QUEUE, QUEUE, and
        // an empty input maps to an empty list.
        val status = if (idx == 0) {
            TransferDataModel.TransferStatus.TRANSFERRING
        } else {
            TransferDataModel.TransferStatus.QUEUE
        }
        TransferDataModel(
            capability,
            0L,
            0,
            totalCount,
            sizeInBytes,
            0L,
            0L,
            status,
            payload = if (info.isApkModeTransfer()) {
                // One queued placeholder FileInfo is created per counted item, with an empty name
                // and path and zero size; a count of 3 gives three placeholders.
                Payload.Bytes(
                    data = List(info.count.toInt()) {
                        FileInfo(
                            name = "",
                            path = "",
                            size = 0L,
                            capability = info.capability,
                            stateType = TransferState.Transferring(TransferStatus.QUEUED)
                        )
                    }
                )
            } else {
                Payload.Empty
            }
        )
    }

    /**
     * For APPS the session's APK transfer mode decides (size mode true, list mode false); for
     * every other capability the answer is whether the interactor supports it.
     */
    fun CapabilityInfo.isApkModeTransfer(): Boolean =
        if (capability == Capability.APPS) {
            when (transferSessionRepository.getApkTransferMode()) {
                APKTransferMode.APK_MODE_SIZE -> true
                APKTransferMode.APK_MODE_LIST -> false
            }
        } else {
            capabilityInteractor.isSupported(capability)
        }
}
