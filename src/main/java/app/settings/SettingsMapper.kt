package app.settings

import android.provider.Settings
import app.model3.SettingsTransferData

/**
 * Device settings to the form they travel in, and back: a map from the system setting's name to
 * its value as text. A name this app does not transfer, or a value that is not a number, is left out.
 */
class SettingsMapper {
    fun map(settings: List<SettingsTransferData>): Map<String, String> = settings.associate {
        when (it) {
            is SettingsTransferData.ScreenTimeoutTransferData -> Settings.System.SCREEN_OFF_TIMEOUT to it.timeout.toString()
            is SettingsTransferData.BrightnessTransferData -> Settings.System.SCREEN_BRIGHTNESS to it.level.toString()
        }
    }

    fun toSettings(settings: Map<String, String>): List<SettingsTransferData> = settings.mapNotNull { (name, value) ->
        when (name) {
            Settings.System.SCREEN_OFF_TIMEOUT -> value.toLongOrNull()?.let { SettingsTransferData.ScreenTimeoutTransferData(it) }
            Settings.System.SCREEN_BRIGHTNESS -> value.toIntOrNull()?.let { SettingsTransferData.BrightnessTransferData(it) }
            else -> null
        }
    }
}
