/*
 * Reads the system screen-off timeout and brightness settings into transfer records and skips any
 * that cannot be read. fetch simply returns getScreenSettings, and getVersion always reports 2.
 */
package app.repository2

import android.content.Context
import android.provider.Settings
import app.model3.SettingsTransferData

class ScreenSettingsSource(private val context: Context): AddLinkUiAction, SettingsFetcher
{
    override suspend fun fetch(): List<SettingsTransferData> = getScreenSettings()

    override suspend fun getVersion(): Int {
        return 2
    }

    // Each read is wrapped in runCatching, so a setting that is missing or fails becomes null and
    // filterNotNull drops it. The result holds zero to two entries, with the timeout first.
    override suspend fun getScreenSettings(): List<SettingsTransferData> {

        return listOf(

            runCatching {
                SettingsTransferData.ScreenTimeoutTransferData(
                    screenTimeout = Settings.System.getLong(context.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT)
                )
            }.getOrNull(),

            runCatching {
                SettingsTransferData.BrightnessTransferData(
                    brightness = Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
                )
            }.getOrNull()

        ).filterNotNull()

    }
}
