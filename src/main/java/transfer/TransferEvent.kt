/*
 * Defines the closed set of events that a transfer can produce, from device details and capability
 * progress to disconnects. Because the class is sealed, a when over it can be exhaustive.
 * Data-less states are singleton objects, and the others carry their payload as constructor
 * properties.
 */
package transfer

import capability.Capability
import app.contacts.DisconnectReason
import app.transfer5.ConnectionState
import com.zalrozo.migration.internal.data.model.DeviceInformation
import com.zalrozo.migration.internal.data.model.CapabilityInfo

sealed class TransferEvent{
    /**
     * A plain object, so unlike the data objects below its toString is not generated from its
     * name.
     */
    object EmptyEvent:TransferEvent()

    data class DeviceIdReceived(val deviceId:String):TransferEvent()

    data class DeviceNameReceived(val name:String):TransferEvent()

    data class ProtocolVersionReceived(val version:String):TransferEvent()

    data class RemoteOperatorReceived(val operator:String):TransferEvent()

    /**
     * A plain class, not a data class, so two instances with the same device information are not
     * equal and have no generated copy or toString.
     */
    class DeviceInfoReceived(val deviceInformation: DeviceInformation):TransferEvent()

    data class AvailableSpaceReceived(val availableSpace: Long):TransferEvent()

    data class CapabilityPermissionResponse(val capabilities: List<Capability>):TransferEvent()

    data class TransferStart(val capabilities: List<CapabilityInfo>):TransferEvent()

    data object ReceiverIsReady:TransferEvent()

    data class CapabilityStarted(val capability: Capability):TransferEvent()

    data class CapabilitySkipped(val capability: Capability):TransferEvent()

    data class CapabilityCompleted(val capability: Capability):TransferEvent()

    /**
     * The list is untyped, so consumers must cast its elements themselves; timeLeft and
     * timeLeftString carry the same remaining time as a number and as text.
     */
    data class DataInfo(val list:List<*>,val receivedData: Long,val timeLeft: Long,val timeLeftString:String):TransferEvent()

    data class FileTransferred(val path:String,val size:Long):TransferEvent()

    /**
     * Details are untyped, like the DataInfo list.
     */
    data class TimeEstimationResponseReceived(val details: List<*>):TransferEvent()

    data class KdtData(val data:List<*>):TransferEvent()

    data class WinBackupHashes(val hashes: List<String>):TransferEvent()

    data class TransferTimeUpdate(val totalTime:String):TransferEvent()

    data class CapabilitySaved(val capability: Capability):TransferEvent()

    data class Reconnection(val reconnectionState: ConnectionState):TransferEvent()

    /**
     * The flag tells listeners whether the end of the transfer should be reflected in the UI.
     */
    data class TransferEnd(val shouldUpdateUi: Boolean):TransferEvent()

    data class Disconnect(val disconnectionType: DisconnectReason):TransferEvent()

    data class SMSHandlerResult(val granted:Boolean):TransferEvent()

    data class WinShareRemoteTransferCode(val code:Int):TransferEvent()

    /**
     * Carries whether pausing and resuming are supported.
     */
    data class PauseResume(val supported:Boolean):TransferEvent()

    data object ConnectionRejected:TransferEvent()

    data object ConnectionDeviceUnreachable:TransferEvent()

    /**
     * A data object, so equality and toString come from the object itself.
     */
    data object InitialState:TransferEvent()
}
