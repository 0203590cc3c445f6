package device.storage

import app.model2.NotificationPanelInfo
import kotlinx.coroutines.flow.StateFlow

/** The quick-action panel's live figures (storage, battery, temperature, junk), kept fresh while started. */
interface NotificationPanel {
    val state: StateFlow<NotificationPanelInfo>

    suspend fun start()

    fun stop()
}
