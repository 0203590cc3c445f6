/*
 * Builds the packets sent when accepting or requesting a connection, and both carry the same JSON
 * description of this device. Each call gathers values from the device, network, telephony,
 * storage and configuration providers into a DeviceInformation. The JsonParser then turns it into
 * the packet payload. Only the packet type differs between the two public methods.
 */
package app.core3

import app.capability.Capability
import app.config3.AppConfiguration
import app.contacts.JsonParser
import app.device.DeviceInfoProvider
import app.device.DeviceSensitiveDataProvider
import app.device.DeviceTelephonyFeature
import app.packet.Packet
import app.packet.PacketType
import app.repository5.NetworkHelper
import app.storage2.Timings
import com.zalrozo.migration.internal.data.model.AppInfo
import com.zalrozo.migration.internal.data.model.DeviceDiskSpace
import com.zalrozo.migration.internal.data.model.DeviceInformation
import com.zalrozo.migration.internal.data.model.DeviceModel
import com.zalrozo.migration.internal.data.model.DeviceNetworkInterface
import com.zalrozo.migration.internal.data.model.DeviceSoftware

class DeviceInfoPacketBuilder(
    private val deviceHelper: DeviceInfoProvider,
    private val deviceSensitiveDataProvider: DeviceSensitiveDataProvider,
    private val deviceTelephonyFeature: DeviceTelephonyFeature,
    private val appConfig: AppConfiguration,
    private val networkHelper: NetworkHelper,
    private val deviceStorage: Timings,
    private val jsonParser: JsonParser,
) :
    ConnectionPacketBuilder {

    override fun createAcceptPacket(capabilities: Set<String>): Packet {
        return Packet(PacketType.PCK_ACCEPT, jsonParser.toJson(collectDeviceInformation(capabilities)))
    }

    override fun createConnectionRequestPacket(capabilities: Set<String>): Packet {
        return Packet(PacketType.PCK_CONNECTION_REQUEST, jsonParser.toJson(collectDeviceInformation(capabilities)))
    }

    /**
     * Reads every provider again on each call, so a packet reflects the values at the moment it is
     * built. A missing localized name or operator name becomes an empty string rather than null.
     */
    private fun collectDeviceInformation(capabilities: Set<String>): DeviceInformation {
        // Capability strings that Capability.fromValue does not resolve are dropped by mapNotNull,
        // and duplicates collapse in the resulting set. An empty or wholly unrecognised capability
        // set therefore yields an empty one.
        return DeviceInformation(
            model = DeviceModel(

                name = formatDeviceName(deviceHelper),
                model = deviceHelper.getModel(),
                localizedName = deviceHelper.deviceName() ?: "",
                deviceId = deviceSensitiveDataProvider.getId()
            ),
            software = DeviceSoftware(
                os = deviceHelper.getOsName(),
                osVersion = deviceHelper.getOsVersion(),
            ),
            networkInterface = DeviceNetworkInterface(
                null,
                networkHelper.ssid,
                networkHelper.bssid,
                networkHelper.ipAddress,
                deviceTelephonyFeature.operatorName ?: "",
            ),
            diskSpace = DeviceDiskSpace(
                freeSpaceInBytes = deviceStorage.startTime,
                totalSpaceInBytes = deviceStorage.duration,
                usedSpaceInBytes = deviceStorage.endTime
            ),
            appInfo = AppInfo(
                true,
                false,
                false,
                appConfig.applicationInfo.version,
                capabilities.mapNotNull { Capability.fromValue(it) }.toSet()
            )
        )
    }

    /**
     * Joins manufacturer and model with one space, for example manufacturer "A" and model "B1"
     * give "A B1".
     */
    private fun formatDeviceName(provider: DeviceInfoProvider): String {
        return "${provider.getManufacturer()} ${provider.getModel()}"
    }
}
