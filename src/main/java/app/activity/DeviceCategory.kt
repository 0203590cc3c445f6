package app.activity

/** The window's layout category, from its width and height size classes (see WindowSizeCalculator.toDeviceCategory). */
enum class DeviceCategory { MOBILE_PORTRAIT, MOBILE_LANDSCAPE, TABLET_PORTRAIT, TABLET_LANDSCAPE }

/** A window dimension's size class; the height uses it too. */
enum class WidthClass { Compact, Medium, Expanded }
