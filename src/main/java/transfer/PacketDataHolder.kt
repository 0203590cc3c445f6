package transfer

import app.capability.Capability
import com.zalrozo.migration.capabilities.time.TimeEstimationResponse
import com.zalrozo.migration.internal.data.model.DeviceInformation
import com.zalrozo.migration.internal.data.model.DeviceNetworkInterface
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds what is known about the peer device during a transfer: its device information, the
 * time estimation details and its free disk space.
 */
interface PacketDataHolder {

    fun clear()

    fun getNetworkInterface(): DeviceNetworkInterface

    fun setFreeDiskSpace(freeSpace: Long)

    fun getFreeDiskSpaceFlow(): StateFlow<Long>

    fun getTimeEstimationDetails(): List<TimeEstimationResponse.Detail>

    fun setTimeEstimationDetails(timeEstimationDetails: List<TimeEstimationResponse.Detail>)

    fun getDeviceInformation(): DeviceInformation

    fun isAndroid(): Boolean

    fun getAppInfos(): Set<Capability>

    fun saveDeviceInformation(deviceInformation: DeviceInformation)

    /** Whether the peer's device information has been received and kept. */
    fun hasPacketData(): Boolean

    /** Whether a lost link is worth reconnecting: the peer can pause and resume a transfer. */
    fun isReconnectEnabled(): Boolean = hasPacketData() && getDeviceInformation().appInfo.isPauseSupported
}
