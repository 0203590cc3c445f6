/*
 * Defines the closed set of events that describe a transfer, from idle and connecting through
 * progress updates to its end. Objects mark steps that carry no data. Data classes carry what
 * arrived at that step, such as device details, capabilities, progress figures or a disconnect
 * reason. Because the class is sealed, a when over it can cover every case without an else branch.
 */
package app.context

import app.contacts.DisconnectReason
import app.transfer5.ConnectionState
import app.transfer5.TransferProgress
import app.transfer5.TransferDataModel
import capability.Capability
import com.zalrozo.migration.internal.data.model.DeviceInformation
import com.aomta.data.migration.api.model.APKTransferMode

sealed class TransferEvent {
    object Idle : TransferEvent()

    object Connecting : TransferEvent()

    data class ConnectionAccepted(val deviceInformation: DeviceInformation) : TransferEvent()

    data class DeviceIdReceived(val id: String) : TransferEvent()

    data class APKTransferModeReceived(val aPKTransferMode: APKTransferMode) : TransferEvent()

    /**
     * Unlike its neighbours, this is a plain class rather than a data class, so two instances are
     * equal only if they are the same object, even when they hold the same capability.
     */
    class CapabilityReceived(val capability: Capability) : TransferEvent()

    object PermissionGranted : TransferEvent()

    data class PermissionRequired(val data: List<Capability>) : TransferEvent()

    data class TransferStarted(val data: List<TransferDataModel>) : TransferEvent()

    data class Reconnection(val reconnectionState: ConnectionState) : TransferEvent()

    data object WaitForSenderToUploadData : TransferEvent()

    data class DataInfo(val list: List<TransferDataModel>, val dataAndTime: TransferProgress) : TransferEvent()

    data class Disconnect(val disconnectionType: DisconnectReason) : TransferEvent()

    object Finished : TransferEvent()

    object Cancelled : TransferEvent()

    data class TransferEnd(val smsOrMmsTransferred: Boolean, val callLogsTransferred: Boolean) :
        TransferEvent()

    object Failed : TransferEvent()

    object Waiting : TransferEvent()

    object Resume : TransferEvent()

    object Connected : TransferEvent()

    object Reconnected : TransferEvent()

    object Notification : TransferEvent()

    data class TransferIdReceived(val transferId: String) : TransferEvent()
}
