/*
 * Keeps one peer device's information and time-estimation details in a key-value store, and
 * mirrors that device's free disk space into a state flow. Device information is saved as a single
 * object under one key and is read back from storage on every call, so each getter reflects the
 * latest save. getNetworkInterface and getDeviceInformation require a saved record and throw if
 * there is none. isAndroid, getAppInfos and hasPacketData fall back to false, an empty set or
 * false instead.
 */
package transfer

import app.capability.Capability
import com.zalrozo.migration.capabilities.time.TimeEstimationResponse
import com.zalrozo.migration.internal.data.model.DeviceInformation
import com.zalrozo.migration.internal.data.model.DeviceNetworkInterface
import app.transfer.model.Platform
import app.storage3.KeyValueStore2 as KeyValueStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class DeviceInfoStore(
    val storage: KeyValueStore
) : PacketDataHolder {

    /**
     * Only the stored keys are removed, so the freeDiskSpace flow keeps its last value until
     * something sets it again.
     */
    override fun clear() {
        storage.remove(KEY_DEVICE_INFO)
        storage.remove(KEY_TIME_ESTIMATION)
    }

    override fun getNetworkInterface(): DeviceNetworkInterface {
        return requireNotNull(loadDeviceInformation()).networkInterface
    }

    /**
     * Holds 0 until saveDeviceInformation or setFreeDiskSpace updates it.
     */
    var freeDiskSpace = MutableStateFlow(0L)
    override fun setFreeDiskSpace(freeSpace: Long) {
        freeDiskSpace.value = freeSpace
    }

    override fun getFreeDiskSpaceFlow() = freeDiskSpace.asStateFlow()

    override fun getTimeEstimationDetails(): List<TimeEstimationResponse.Detail> {
        val response = storage.loadAsOrDefault(
            KEY_TIME_ESTIMATION,
            emptyList<TimeEstimationResponse.Detail>(),
            KeyValueStore.StoreType.List(TimeEstimationResponse.Detail::class.java)
        )
        // The store is told the element class through the StoreType list descriptor, so the
        // unchecked cast rests on that descriptor matching the saved data.
        @Suppress("UNCHECKED_CAST")
        return response as List<TimeEstimationResponse.Detail>
    }

    override fun setTimeEstimationDetails(timeEstimationDetails: List<TimeEstimationResponse.Detail>) {
        storage.saveAs(
            KEY_TIME_ESTIMATION,
            timeEstimationDetails,
            KeyValueStore.StoreType.List(TimeEstimationResponse.Detail::class.java)
        )
    }

    override fun getDeviceInformation(): DeviceInformation {
        return requireNotNull(loadDeviceInformation())
    }

    override fun isAndroid(): Boolean {
        // Returns false when there is no record, no software section, or an os value that differs
        // from the Android platform key.
        return loadDeviceInformation()?.software?.let {
            it.os == Platform.ANDROID.key
        } ?: false
    }

    override fun getAppInfos(): Set<Capability> {
        return loadDeviceInformation()?.appInfo?.capabilities ?: emptySet()
    }

    override fun saveDeviceInformation(deviceInformation: DeviceInformation) {
        storage.store(KEY_DEVICE_INFO, deviceInformation)
        // Reads the record back from storage instead of using the argument, and falls back to 0
        // when disk space or its free-byte count is missing.
        val freeSpace = loadDeviceInformation()?.diskSpace?.freeSpaceInBytes ?: 0L
        setFreeDiskSpace(freeSpace)
    }

    override fun hasPacketData(): Boolean = loadDeviceInformation() != null

    fun loadDeviceInformation(): DeviceInformation? {
        return storage.loadOrNull(KEY_DEVICE_INFO, DeviceInformation::class.java)
    }

    companion object {
        private const val KEY_DEVICE_INFO = "device_information_key"
        private const val KEY_TIME_ESTIMATION = "time_estimation_key"
    }
}
