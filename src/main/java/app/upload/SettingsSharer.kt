/*
 * Sends device settings to the peer framed by start and end packets that both carry the full
 * count, with one data packet between them. Each send must succeed before the next; the first
 * failure returns false and skips the rest, including the completion event.
 */
package app.upload

import app.capability.Capability
import app.contacts.JsonParser
import app.context.SharingSession
import app.packet.Packet
import app.packet.PacketType
import app.repository2.SettingsFetcher
import app.settings.SettingsMapper
import app.transfer5.CapabilityState
import transfer.NetworkCommunicationHelper
import transfer.TransferState

class SettingsSharer(
    private val settingsFetcher: SettingsFetcher,
    private val networkHelper: NetworkCommunicationHelper,
    private val parser: JsonParser,
    private val settingsMapper: SettingsMapper
) : ContactsSyncStep {
    override suspend fun process(
        transferState: TransferState,
        sharingSession: SharingSession
    ): Boolean {
        val settingsState = transferState.transferredDataDetails[Capability.SETTINGS]
        val processedKeys = settingsState?.transferredDetails ?: emptyList()
        val settings = settingsMapper.map(settingsFetcher.fetch())
        val size = settings.size
        if (!networkHelper.send(
                Packet(
                    PacketType.PCK_START_SETTING_SHARING,
                    settings.size.toString()
                )
            )
        ) return false
        // Drops entries whose keys were already sent; e.g. with keys a, b, c and processed a, only
        // b and c go out, yet both framing packets still say 3.
        val newSettings = settings.minus(processedKeys.toSet())
        val json = parser.toJsonMap(newSettings, String::class.java, String::class.java)
        if (!networkHelper.send(Packet(PacketType.PCK_SETTING_DATA, json))) return false
        // Keys are reported only after the data packet is accepted, so a failed send leaves them
        // to be resent.
        sharingSession.report(
            Capability.SETTINGS,
            newSettings.keys.toList(),
            newSettings.keys.toList(),
            null
        )
        if (!networkHelper.send(
                Packet(
                    PacketType.PCK_END_SETTING_SHARING,
                    size.toString()
                )
            )
        ) return false
        sharingSession.emit(CapabilityState.Completed(Capability.SETTINGS, 0))
        return true
    }
}
