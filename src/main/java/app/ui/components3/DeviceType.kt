package app.ui.components3

/**
 * The screen size class of the device, from the smallest to the largest; the order is the
 * order of the constants.
 */
enum class DeviceType {
    EXTRA_SMALL,
    SMALL,
    MEDIUM,
    LARGE,
    EXTRA_LARGE,
}
