package app.model3

/**
 * One device setting sent from the old phone to the new one and written back there.
 */
sealed class SettingsTransferData {
    /**
     * The screen-off timeout, in milliseconds.
     */
    data class ScreenTimeoutTransferData(val screenTimeout: Long) : SettingsTransferData() {
        val timeout: Long get() = screenTimeout
    }

    /**
     * The manual screen brightness, 0 to 255.
     */
    data class BrightnessTransferData(val brightness: Int) : SettingsTransferData() {
        val level: Int get() = brightness
    }
}
