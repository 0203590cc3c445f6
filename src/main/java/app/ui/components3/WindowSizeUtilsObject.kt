package app.ui.components3

import android.app.Activity
import androidx.compose.runtime.Composable

/**
 * Static entry points over the window-size helpers in WindowSizeUtils.kt, for callers that name
 * them through WindowSizeUtils (Java callers included).
 */
object WindowSizeUtils {

    @JvmStatic
    @Composable
    fun rememberWindowSize(activity: Activity): WindowSize = app.ui.components3.rememberWindowSize(activity)

    @JvmStatic
    fun screenSizeForPixels(w: Int, h: Int, orientation: Int): DeviceType =
        app.ui.components3.screenSizeForPixels(w, h, orientation)

    @JvmStatic
    fun isTabletLayout(category: WindowCategory): Boolean = category.isTabletLayout()

    @JvmStatic
    fun isTablet(category: WindowCategory): Boolean = category.isTabletLayout()

    @JvmStatic
    fun isTabletLandscape(category: WindowCategory): Boolean = category.isTabletLandscape()

    @JvmStatic
    fun isMobileLayout(category: WindowCategory): Boolean = !category.isTabletLayout()

    @JvmStatic
    fun isMobilePortrait(category: WindowCategory): Boolean = category.isMobilePortrait()

    @JvmStatic
    fun isMobileLandscape(category: WindowCategory): Boolean = category.isMobileLandscape()

    @JvmStatic
    fun isMobileLandscape(windowSize: WindowSize): Boolean = windowSize.category.isMobileLandscape()

    @JvmStatic
    fun isLandscape(category: WindowCategory): Boolean = category.isLandscape()

    @JvmStatic
    fun isPortraitLayout(windowSize: WindowSize): Boolean = windowSize.category.isPortraitLayout()

    /** Only a phone held upright has a compact width in every case. */
    @JvmStatic
    fun isCompactWidth(category: WindowCategory): Boolean = category == WindowCategory.MOBILE_PORTRAIT

    @JvmStatic
    fun isCompactWidth(width: WindowType): Boolean = width == WindowType.Compact

    /** An expanded width with room in height is laid out as a tablet in landscape. */
    @JvmStatic
    fun isExpanded(category: WindowCategory): Boolean = category == WindowCategory.TABLET_LANDSCAPE

    @JvmStatic
    fun isPortrait(orientation: Orientation): Boolean = orientation.isPortrait()
}
