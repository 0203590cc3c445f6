/*
 * Lists the steps a transfer flow can take as a sealed hierarchy, so a `when` over it can cover
 * every case. Some variants carry data such as selected capabilities, a transfer mode or backup
 * hashes, and the rest are singleton objects compared by identity.
 */
package transfer

import app.capability.Capability
import com.aomta.data.migration.api.model.APKTransferMode
import com.zalrozo.migration.internal.data.model.CapabilityInfo

sealed class TransferAction {

    data class SendAPKTransferMode(val mode: APKTransferMode) : TransferAction()
    data class RequestPermissionFromReceiver(val selectedCapabilities: List<Capability>) :
        TransferAction()

    data class SendStartTransferPacketToReceiver(val selectedCapabilities: List<CapabilityInfo>) :
        TransferAction()

    data class SendStartTransferPacketToRemote(val selectedCapabilities: List<CapabilityInfo>) :
        TransferAction()

    data class CapabilitySkip(val capability: Capability) : TransferAction()
    /**
     * Unlike its data-carrying siblings, this is not a data class, so two instances holding equal
     * sets are not equal.
     */
    class CapabilitySet(val capabilities: Set<Capability>) : TransferAction()
    data class SendWinBackupHashes(val hashes: List<String>) : TransferAction()
    object Wait : TransferAction()
    object Idle : TransferAction()
    object Complete : TransferAction()
    object Abort : TransferAction()
    object Cancel : TransferAction()
}
