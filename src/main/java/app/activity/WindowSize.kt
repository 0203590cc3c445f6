/*
 * Groups the size classes, orientation, category and device type worked out for one window.
 */
package app.activity

import app.ui.components3.DeviceType

import app.ui.components3.Orientation
data class WindowSize(
    val width: WidthClass,
    val height: WidthClass,
    val orientation: Orientation,
    val category: DeviceCategory,
    val deviceType: DeviceType
)
