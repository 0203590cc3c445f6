package app.backup4

import app.model3.SettingsTransferData

/** Writes received device settings on this phone; gives the names of the settings written. */
interface SettingsRestorerContract {
    suspend fun restoreSettings(settings: List<SettingsTransferData>): Set<String>
}
