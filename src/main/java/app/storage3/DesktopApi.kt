package app.storage3

import app.account.BackupStatus
import app.account.DeviceResponse
import com.zalrozo.beam.core.api.model.desktop.NotifyDesktopData
import com.zalrozo.beam.core.api.model.desktop.PairQRCodeData
import com.zalrozo.beam.core.api.model.desktop.PublishData
import com.zalrozo.common.util.NetworkRequest
import desktop.CreateChannelDesktopResponse
import desktop.DesktopRequest
import kotlinx.coroutines.flow.Flow
import java.io.File

/**
 * The backup account's devices and uploads, and the paired desktop's channel, pairing, publish and
 * pull calls. Each call is a cold flow: Loading first, then one result.
 */
interface DesktopApi {
    fun getDevices(token: String, appPlatform: String): Flow<NetworkRequest<DeviceResponse>>

    fun addDevice(token: String, model: String, deviceId: String, osVersion: String,
                  deviceName: String, appPlatform: String): Flow<NetworkRequest<DeviceResponse>>

    fun deleteDevice(token: String, deviceKey: Int): Flow<NetworkRequest<BackupStatus>>

    fun uploadBackup(token: String, module: String, deviceKey: Int, count: Int, file: File): Flow<NetworkRequest<BackupStatus>>

    fun registerDevice(secretToken: String, clientId: String): Flow<NetworkRequest<CreateChannelDesktopResponse>>

    fun pairByQrCode(activationCode: String, pairQRCodeData: PairQRCodeData, deviceId: String): Flow<NetworkRequest<*>>

    fun closeSession(secretToken: String): Flow<NetworkRequest<*>>

    fun notifyDesktop(notifyDesktopData: NotifyDesktopData): Flow<NetworkRequest<*>>

    fun publishItem(pathUrl: String, deviceId: String, data: PublishData): Flow<NetworkRequest<*>>

    /** The messages the desktop published on [subscriptionId]. */
    fun fetchPairCode(subscriptionId: String): Flow<NetworkRequest<List<DesktopRequest>>>

    fun subscribe(subscriptionId: String): Flow<NetworkRequest<List<DesktopRequest>>>
}
