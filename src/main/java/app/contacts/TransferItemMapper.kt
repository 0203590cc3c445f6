package app.contacts

import app.transfer5.TransferDataModel
import com.zalrozo.migration.internal.data.model.CapabilityInfo

/** Turns the capabilities a sender announces, as models or as their JSON text, into transfer items. */
interface TransferItemMapper {
    fun toTransferItems(data: List<CapabilityInfo>): List<TransferDataModel>

    fun parseTransferItems(data: String): List<TransferDataModel>
}
