package transfer

import app.capability.Capability
import com.zalrozo.migration.internal.data.model.CapabilityInfo
import app.core2.Provider
import app.core2.TransferMode2

/**
 * The capabilities list is always derived from each subtype's own data, never passed in directly.
 */
sealed class TransferState(
    val capabilities: List<Capability>,
    val transferMode: TransferMode2,
    val transferredDataDetails: Map<String, Any>,
    val transferTypeMode: TransferTypeMode,
) {
    /**
     * Clone always uses a local transfer with the default provider, whatever the caller has.
     */
    data class Clone(
        val capabilitiesList: List<CapabilityInfo>,
        val selectedFilesExtensionsJson: String,
        val _transferredDataDetails: Map<String, Any> = emptyMap(),
        val _transferTypeMode: TransferTypeMode = TransferTypeMode.INITIAL,
    ) : TransferState(
        capabilitiesList.map { it.capability },
        TransferMode2.LocalTransfer(Provider.DefaultProvider.INSTANCE),
        _transferredDataDetails,
        _transferTypeMode,
    )

    /**
     * Capabilities follow mediaList's key iteration order, so that map's ordering decides the
     * order.
     */
    data class Share(
        val mode: TransferMode2,
        val mediaList: Map<Capability, List<String>>,
        val _transferredDataDetails: Map<String, Any> = emptyMap(),
        val _transferTypeMode: TransferTypeMode = TransferTypeMode.INITIAL,
    ) : TransferState(
        mediaList.keys.toList(),
        mode,
        _transferredDataDetails,
        _transferTypeMode,
    )
}
