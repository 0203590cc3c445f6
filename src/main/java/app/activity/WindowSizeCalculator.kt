/*
 * Classifies the activity's current window for layout decisions. provideComponent reads the window
 * bounds in pixels and converts them to dp with the display density. It then lets the Jetpack
 * WindowSizeClass.compute pick the width and height classes. Those classes are mapped to the app's
 * WidthClass values and a DeviceCategory, while the configuration orientation and the dp height
 * give the Orientation and DeviceType. Nothing is cached, so each call measures the window again.
 */
package app.activity

import app.ui.components3.Orientation

import android.app.Activity
import app.ui.components3.DeviceType
import android.content.res.Configuration
import androidx.window.core.layout.WindowHeightSizeClass
import androidx.window.core.layout.WindowSizeClass
import androidx.window.core.layout.WindowWidthSizeClass
import androidx.window.layout.WindowMetricsCalculator

class WindowSizeCalculator : ActivityComponentProvider {
    override fun provideComponent(activity: Activity): WindowSize {
        val windowMetrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(activity)
        val dimens = windowMetrics.bounds
        val width = dimens.width()
        val height = dimens.height()
        val density = activity.resources.displayMetrics.density
        // Bounds are in pixels, and the size-class thresholds work in dp: for example, 1080 px at
        // density 2.75 gives about 392.7 dp.
        val dpWidth = width / density
        val dpHeight = height / density

        val sizeClasses = WindowSizeClass.compute(dpWidth, dpHeight)
        // toDeviceType gets the dp values cut to Int with toInt, height first, while the size
        // classes use the unrounded floats.
        return WindowSize(
            width = toWindowWidthClass(sizeClasses.windowWidthSizeClass),
            height = toWindowHeightClass(sizeClasses.windowHeightSizeClass),
            orientation = toOrientation(activity.resources.configuration.orientation),
            category = toDeviceCategory(sizeClasses),
            deviceType = toDeviceType(dpHeight.toInt(), dpWidth.toInt(), activity.resources.configuration.orientation)
        )
    }

    /**
     * Buckets by heightDp, with each limit inclusive. Landscape splits at 340, 360 and 400, and
     * every other orientation splits at 620, 700 and 800. For example, a portrait height of 700
     * gives SMALL and 701 gives MEDIUM, and a landscape height of 380 gives MEDIUM.
     */
    fun toDeviceType(heightDp: Int, widthDp: Int, orientation: Int): DeviceType {
        // Only ORIENTATION_LANDSCAPE uses the landscape limits; portrait, square or undefined
        // configurations use the portrait limits.
        return if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            when {
                heightDp <= 340 -> DeviceType.EXTRA_SMALL
                heightDp <= 360 -> DeviceType.SMALL
                heightDp <= 400 -> DeviceType.MEDIUM
                // Together with the branches above this covers every Int, so the else that Kotlin
                // requires here is never taken.
                heightDp > 400 -> DeviceType.LARGE
                else -> DeviceType.MEDIUM
            }
        } else {
            when {
                heightDp <= 620 -> DeviceType.EXTRA_SMALL
                heightDp <= 700 -> {
                    DeviceType.SMALL
                }
                heightDp <= 800 -> DeviceType.MEDIUM
                heightDp > 800 -> DeviceType.LARGE
                else -> DeviceType.MEDIUM
            }
        }
    }

    /**
     * Any value other than ORIENTATION_PORTRAIT, including undefined, maps to Landscape.
     */
    fun toOrientation(requestedOrientation: Int): Orientation {
        return if (requestedOrientation == Configuration.ORIENTATION_PORTRAIT) {
            Orientation.Portrait
        } else {
            Orientation.Landscape
        }
    }

    /**
     * As member extensions, these helpers can only be called inside this class or with an instance
     * of it in scope.
     */
    fun WindowWidthSizeClass.isWidthCompact(): Boolean {
        return this == WindowWidthSizeClass.COMPACT
    }

    fun WindowHeightSizeClass.isHeightCompact(): Boolean {
        return this == WindowHeightSizeClass.COMPACT
    }

    fun WindowWidthSizeClass.isWidthExpanded(): Boolean {
        return this == WindowWidthSizeClass.EXPANDED
    }

    fun WindowHeightSizeClass.isHeightExpanded(): Boolean {
        return this == WindowHeightSizeClass.EXPANDED
    }

    fun WindowWidthSizeClass.isWidthMedium(): Boolean {
        return this == WindowWidthSizeClass.MEDIUM
    }

    fun WindowHeightSizeClass.isHeightMedium(): Boolean {
        return this == WindowHeightSizeClass.MEDIUM
    }

    /**
     * Branches are tried in order, so a compact height always yields MOBILE_LANDSCAPE. An 850 x
     * 392 dp window has MEDIUM width and COMPACT height, giving MOBILE_LANDSCAPE. A 392 x 850 dp
     * window has COMPACT width and MEDIUM height, giving MOBILE_PORTRAIT. Any combination not
     * listed falls to MOBILE_PORTRAIT.
     */
    fun toDeviceCategory(sizeClasses: WindowSizeClass): DeviceCategory {
        return when {
            // Mobile Landscape
            sizeClasses.windowWidthSizeClass.isWidthCompact() && sizeClasses.windowHeightSizeClass.isHeightCompact() -> DeviceCategory.MOBILE_LANDSCAPE
            // Mobile Portrait
            sizeClasses.windowWidthSizeClass.isWidthCompact() &&
                    (sizeClasses.windowHeightSizeClass.isHeightMedium() || sizeClasses.windowHeightSizeClass.isHeightExpanded()) ->
                DeviceCategory.MOBILE_PORTRAIT
            // Mobile Landscape
            (sizeClasses.windowWidthSizeClass.isWidthExpanded() || sizeClasses.windowWidthSizeClass.isWidthMedium()) && sizeClasses.windowHeightSizeClass.isHeightCompact() ->
                DeviceCategory.MOBILE_LANDSCAPE
            // Table Portrait
            sizeClasses.windowWidthSizeClass.isWidthMedium() &&
                    (sizeClasses.windowHeightSizeClass.isHeightMedium() || sizeClasses.windowHeightSizeClass.isHeightExpanded()) ->
                DeviceCategory.TABLET_PORTRAIT
            // Table Landscape
            sizeClasses.windowWidthSizeClass.isWidthExpanded() &&
                    (sizeClasses.windowHeightSizeClass.isHeightMedium() || sizeClasses.windowHeightSizeClass.isHeightExpanded()) ->
                DeviceCategory.TABLET_LANDSCAPE

            else -> DeviceCategory.MOBILE_PORTRAIT
        }
    }

    /**
     * Size-class values are matched by equality, so the when needs an else, and an unmatched value
     * falls back to Compact.
     */
    fun toWindowWidthClass(widthSizeClass: WindowWidthSizeClass): WidthClass {
        return when (widthSizeClass) {
            WindowWidthSizeClass.COMPACT -> WidthClass.Compact
            WindowWidthSizeClass.MEDIUM -> WidthClass.Medium
            WindowWidthSizeClass.EXPANDED -> WidthClass.Expanded
            else -> WidthClass.Compact
        }
    }

    /**
     * Height classes reuse the WidthClass type, with the same Compact fallback.
     */
    fun toWindowHeightClass(heightSizeClass: WindowHeightSizeClass): WidthClass {
        return when (heightSizeClass) {
            WindowHeightSizeClass.COMPACT -> WidthClass.Compact
            WindowHeightSizeClass.MEDIUM -> WidthClass.Medium
            WindowHeightSizeClass.EXPANDED -> WidthClass.Expanded
            else -> WidthClass.Compact
        }
    }
}
