package app.ui.battery

/** What a recommended item does when checked. */
enum class DeviceAction {
    LOCK_DEVICE,
    SCREEN_REFRESH,
}

/** What a suggestion item opens. */
enum class HotspotOption {
    HOTSPOT,
    ALWAYS_ON,
}

/** The setting a switch item stands for. */
enum class ToggleType {
    BLUETOOTH,
    POWER_SAVING,
    DARK_MODE,
}
