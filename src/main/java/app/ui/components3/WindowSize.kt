/*
 * Groups width and height classes, orientation, device type and two categories; windowCategory and
 * deviceLayout both simply return category.
 */
package app.ui.components3

data class WindowSize(
    val width: WindowType,
    val height: WindowType,
    val orientation: Orientation,
    val category: WindowCategory,
    val deviceType: DeviceType,
    val extendedCategory: ExtendedWindowCategory,
) {
    val windowCategory: WindowCategory get() = category

    val deviceLayout: WindowCategory get() = category
}
