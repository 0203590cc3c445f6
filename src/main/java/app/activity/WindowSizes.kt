/*
 * Reports whether a category is one of the two landscape categories.
 */
package app.activity

fun DeviceCategory.isLandscape() = this == DeviceCategory.TABLET_LANDSCAPE || this == DeviceCategory.MOBILE_LANDSCAPE
