/*
 * Models two kinds of transfer session, cloning and sharing, behind one base type that exposes the
 * capability list, transfer mode, per-capability progress details and a TransferTypeMode.
 */
package transfer

import capability.Capability
import com.zalrozo.migration.internal.data.model.CapabilityInfo
import app.core2.Provider
import app.core2.TransferMode2
import app.transfer.model.FileInfo

/**
 * Subclasses pass derived values up to the base, so the base properties are fixed at construction.
 */
sealed class TransferState(
    val capabilities: List<Capability>,
    val mode: TransferMode2,
    val transferredDataDetails: Map<Capability, TransferredDataDetails>,
    val transferTypeMode: TransferTypeMode,
) {
    /**
     * A clone always uses local transfer with the default provider. Its capabilities follow
     * capabilitiesList order, and its details start empty with mode INITIAL unless other values
     * are given.
     */
    data class CloneState(
        val capabilitiesList: List<CapabilityInfo>,
        val selectedFilesExtensionsJson: String,
        val _transferredDataDetails: Map<Capability, TransferredDataDetails> = emptyMap(),
        val _transferTypeMode: TransferTypeMode = TransferTypeMode.INITIAL,
    ) : TransferState(
        capabilitiesList.map { it.capability },
        TransferMode2.LocalTransfer(Provider.DefaultProvider.INSTANCE),
        _transferredDataDetails,
        _transferTypeMode,
    )

    /**
     * Capabilities follow filesByCapability's key iteration order, so that map's ordering decides the
     * order.
     */
    data class ShareState(
        val shareMode: TransferMode2,
        val filesByCapability: Map<Capability, List<FileInfo>>,
        val _transferredDataDetails: Map<Capability, TransferredDataDetails> = emptyMap(),
        val _transferTypeMode: TransferTypeMode = TransferTypeMode.INITIAL,
    ) : TransferState(
        filesByCapability.keys.toList(),
        shareMode,
        _transferredDataDetails,
        _transferTypeMode,
    )
}
