package app.repository2

import app.model3.SettingsTransferData

/**
 * Reads the device settings that are sent to the new phone.
 */
interface SettingsFetcher {
    /**
     * The settings that could be read; an unreadable setting is left out.
     */
    suspend fun fetch(): List<SettingsTransferData>
}
