package app.ui.components3

import android.app.Activity
import android.content.res.Configuration

/**
 * The activity's window size read from its current configuration (screen size in dp and
 * orientation), for screens drawn before the window-size-class helpers of WindowSizeUtils.kt
 * (which need material3's window size classes) are in the build. Width and height take the
 * material breakpoints (600/840 dp wide, 480/900 dp high); a smallest width of 600 dp or more is a
 * tablet; the device type takes the screenSizeForDp tiers.
 */
fun samplePreviewWindowSize(activity: Activity): WindowSize {
    val configuration = activity.resources.configuration
    val w = configuration.screenWidthDp
    val h = configuration.screenHeightDp
    val portrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    val tablet = configuration.smallestScreenWidthDp >= 600
    val small = if (portrait) h <= 680 && w <= 360 else h <= 360 && w <= 650
    return WindowSize(
        width = if (w < 600) WindowType.Compact else if (w < 840) WindowType.Medium else WindowType.Expanded,
        height = if (h < 480) WindowType.Compact else if (h < 900) WindowType.Medium else WindowType.Expanded,
        orientation = if (portrait) Orientation.Portrait else Orientation.Landscape,
        category = when {
            tablet && portrait -> WindowCategory.TABLET_PORTRAIT
            tablet -> WindowCategory.TABLET_LANDSCAPE
            portrait -> WindowCategory.MOBILE_PORTRAIT
            else -> WindowCategory.MOBILE_LANDSCAPE
        },
        // Height first, as rememberWindowSize passes it.
        deviceType = deviceTypeFor(h, w, configuration.orientation),
        extendedCategory = when {
            portrait && tablet -> ExtendedWindowCategory.ST_PORTRAIT
            portrait -> if (small) ExtendedWindowCategory.SM_PORTRAIT else ExtendedWindowCategory.LM_PORTRAIT
            tablet -> ExtendedWindowCategory.ST_LANDSCAPE
            else -> if (small) ExtendedWindowCategory.SM_LANDSCAPE else ExtendedWindowCategory.LM_LANDSCAPE
        },
    )
}

/** The screenSizeForDp tiers (landscape compares the short side first). */
private fun deviceTypeFor(w: Int, h: Int, orientation: Int): DeviceType =
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) when {
        w <= 345 && h <= 600 -> DeviceType.EXTRA_SMALL
        w <= 360 && h <= 620 -> DeviceType.SMALL
        w <= 380 && h <= 690 -> DeviceType.MEDIUM
        w <= 450 && h <= 1050 -> DeviceType.LARGE
        else -> DeviceType.EXTRA_LARGE
    } else when {
        w <= 625 && h <= 345 -> DeviceType.EXTRA_SMALL
        w <= 680 && h <= 360 -> DeviceType.SMALL
        w <= 750 && h <= 380 -> DeviceType.MEDIUM
        w <= 1050 && h <= 450 -> DeviceType.LARGE
        else -> DeviceType.EXTRA_LARGE
    }
