package app.repository2

import app.model3.SettingsTransferData

/**
 * A source of the device's screen settings for a transfer, with the version of its data format.
 */
interface AddLinkUiAction {
    suspend fun getVersion(): Int

    suspend fun getScreenSettings(): List<SettingsTransferData>
}
