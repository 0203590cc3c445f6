package app.config3

/** Whether the app runs on a phone or on a tablet. */
enum class DeviceType {
    MOBILE,
    TABLET,
}
