package app.hotspot

/**
 * The dialog the hotspot screen shows.
 */
sealed interface DialogType {
    /** The phone is not on a Wi-Fi network. */
    data object WifiNotConnected : DialogType
}
