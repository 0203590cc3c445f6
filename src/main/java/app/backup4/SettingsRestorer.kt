/*
 * Writes transferred display settings back through Settings.System and returns the keys that were
 * written. Each setting type has its own restorer, which returns its key on success or null if any
 * write throws, for example without permission to change system settings. Nulls are dropped, and
 * the set keeps one copy of a key restored more than once.
 */
package app.backup4

import android.content.Context
import android.provider.Settings
import app.model3.SettingsTransferData

class SettingsRestorer(private val context: Context) : SettingsRestorerContract {
    override suspend fun restoreSettings(settings: List<SettingsTransferData>): Set<String> {
        return settings
            .map { setting ->
                when (setting) {
                    is SettingsTransferData.BrightnessTransferData -> {
                        restoreBrightness(setting)

                    }

                    is SettingsTransferData.ScreenTimeoutTransferData -> {
                        restoreScreenTimeout(setting)
                    }
                }
            }
            .filterNotNull()
            .toSet()
    }

    private fun restoreBrightness(data: SettingsTransferData.BrightnessTransferData): String? {
        return runCatching {
            // Manual mode is set first so that automatic brightness does not replace the restored
            // level.
            Settings.System.putInt(
                context.contentResolver,
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
            )
            Settings.System.putInt(
                context.contentResolver,
                Settings.System.SCREEN_BRIGHTNESS,
                data.level
            )
            // Reached only when both writes succeed; if the level write throws, the mode stays
            // manual but no key is reported.
            Settings.System.SCREEN_BRIGHTNESS
        }.getOrNull()
    }

    private fun restoreScreenTimeout(data: SettingsTransferData.ScreenTimeoutTransferData): String? {
        return runCatching {
            // The timeout is written as a long, in the unit the system setting uses.
            Settings.System.putLong(
                context.contentResolver,
                Settings.System.SCREEN_OFF_TIMEOUT,
                data.timeout
            )
            Settings.System.SCREEN_OFF_TIMEOUT
        }.getOrNull()
    }
}
