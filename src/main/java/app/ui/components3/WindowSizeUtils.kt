/*
 * Sorts the current window into size buckets for layout decisions. rememberWindowSize is the entry
 * point: it reads the configuration and the activity, and buckets the screen dimensions in dp
 * through screenSizeForDp into a DeviceType. It maps the Material3 size classes to WindowType
 * values and picks a WindowCategory, using deviceLayoutOf in portrait or deviceLayoutForType
 * otherwise, which also weighs the DeviceType. Values derived from the configuration are
 * remembered with it as key, so they are recomputed when the configuration object changes.
 */
package app.ui.components3

import android.app.Activity
import android.content.res.Configuration
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Uses the same threshold tables as screenSizeForDp, but on plain integers in whatever unit the
 * caller passes. Rows are tried top to bottom and both limits of a row must hold, so a value that
 * fits a width limit but exceeds every height limit ends as EXTRA_LARGE.
 */
fun screenSizeForPixels(w: Int, h: Int, orientation: Int): DeviceType {
    // Orientation value 2 selects the table with small first-argument limits and large
    // second-argument limits; every other value selects the swapped table.
    if (orientation == 2) {
        return when {
            w <= 345 && h <= 600 -> DeviceType.EXTRA_SMALL
            w <= 360 && h <= 620 -> DeviceType.SMALL
            w <= 380 && h <= 690 -> DeviceType.MEDIUM
            w <= 450 && h <= 1050 -> DeviceType.LARGE
            else -> DeviceType.EXTRA_LARGE
        }
    } else {
        return when {
            w <= 625 && h <= 345 -> DeviceType.EXTRA_SMALL
            w <= 680 && h <= 360 -> DeviceType.SMALL
            w <= 750 && h <= 380 -> DeviceType.MEDIUM
            w <= 1050 && h <= 450 -> DeviceType.LARGE
            else -> DeviceType.EXTRA_LARGE
        }
    }
}

/**
 * Example: (400.dp, 900.dp, 2) fails the first three rows on w (400 > 380) and matches the fourth,
 * since 400 ≤ 450 and 900 ≤ 1050, giving LARGE. (300.dp, 1100.dp, 2) passes every w limit but no h
 * limit, giving EXTRA_LARGE.
 */
fun screenSizeForDp(w: Dp, h: Dp, orientation: Int): DeviceType {
    if (orientation == 2) {
        return when {
            w <= 345.dp && h <= 600.dp -> DeviceType.EXTRA_SMALL
            w <= 360.dp && h <= 620.dp -> DeviceType.SMALL
            w <= 380.dp && h <= 690.dp -> DeviceType.MEDIUM
            w <= 450.dp && h <= 1050.dp -> DeviceType.LARGE
            else -> DeviceType.EXTRA_LARGE
        }
    } else {
        // Example: (700.dp, 370.dp, 1) skips the first two rows because 700 > 680, then matches
        // 700 ≤ 750 and 370 ≤ 380, giving MEDIUM.
        return when {
            w <= 625.dp && h <= 345.dp -> DeviceType.EXTRA_SMALL
            w <= 680.dp && h <= 360.dp -> DeviceType.SMALL
            w <= 750.dp && h <= 380.dp -> DeviceType.MEDIUM
            w <= 1050.dp && h <= 450.dp -> DeviceType.LARGE
            else -> DeviceType.EXTRA_LARGE
        }
    }
}

/**
 * Only ORIENTATION_PORTRAIT maps to Portrait; any other value, including an undefined orientation,
 * is treated as Landscape.
 */
fun orientationFor(orientation: Int): Orientation =
    when (orientation) {
        Configuration.ORIENTATION_PORTRAIT -> Orientation.Portrait
        else -> Orientation.Landscape
    }

fun WindowWidthSizeClass.isCompactWidth(): Boolean =
    this == WindowWidthSizeClass.Compact

fun WindowHeightSizeClass.isCompactHeight(): Boolean =
    this == WindowHeightSizeClass.Compact

fun WindowWidthSizeClass.isExpandedWidth(): Boolean =
    this == WindowWidthSizeClass.Expanded

fun WindowHeightSizeClass.isExpandedHeight(): Boolean =
    this == WindowHeightSizeClass.Expanded

fun WindowWidthSizeClass.isMediumWidth(): Boolean =
    this == WindowWidthSizeClass.Medium

fun WindowHeightSizeClass.isMediumHeight(): Boolean =
    this == WindowHeightSizeClass.Medium

fun Orientation.isPortrait(): Boolean = this == Orientation.Portrait

fun WindowSize.isMobileLandscapeWindow(): Boolean =
    deviceLayout == WindowCategory.MOBILE_LANDSCAPE

@OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
@Composable
fun rememberWindowSize(
    activity: Activity
): WindowSize {
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    val windowInfo = LocalWindowInfo.current // real window size

    // Keyed on the configuration, so a new configuration object recreates the state with its
    // orientation. The raw int is kept because the category choice and the classifier both take
    // it.
    val orientation by remember(configuration) { mutableIntStateOf(configuration.orientation) }

    // height goes first: the thresholds compare the short side in landscape and the long side in portrait
    val deviceType = remember(configuration) {
        screenSizeForDp(
            configuration.screenHeightDp.dp,
            configuration.screenWidthDp.dp,
            configuration.orientation
        )
    }

    // Created once for the life of this composition, with no key, so configuration changes reuse
    // the same instance.
    val classifier = remember { WindowSizeClassifier() }

    // Not wrapped in remember, so it is evaluated again on each recomposition.
    val sizeClass = calculateWindowSizeClass(activity)
    val metrics = activity.resources.getDisplayMetrics()
    val widthInches = metrics.widthPixels / metrics.xdpi
    val heightInches = metrics.heightPixels / metrics.ydpi
    val diagonalInches = Math.sqrt((widthInches * widthInches + heightInches * heightInches).toDouble())

    // Portrait uses the size-class table alone; any other orientation also lets a LARGE DeviceType
    // turn an expanded-width window into MOBILE_LANDSCAPE. The classifier receives the raw
    // orientation int, then the configuration's width and height in dp as floats, width first,
    // unlike the screenSizeForDp call above, which gets height first.
    return WindowSize(
        width = widthClassOf(sizeClass.widthSizeClass),
        height = heightClassOf(sizeClass.heightSizeClass),
        orientation = orientationFor(orientation),
        category = when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> sizeClass.deviceLayoutOf()
            else -> sizeClass.deviceLayoutForType(deviceType)
        },
        deviceType = deviceType,
        extendedCategory = classifier.classify(
            orientation,
            configuration.screenWidthDp.toFloat(),
            configuration.screenHeightDp.toFloat()
        )
    )
}

/**
 * The first matching rule wins. Together the five rules cover all nine pairs of Compact, Medium
 * and Expanded width and height, so the final MOBILE_PORTRAIT is reached only for a size class
 * outside those three. Example: Medium width with Compact height matches the third rule,
 * MOBILE_LANDSCAPE, before the tablet rules are checked.
 */
fun WindowSizeClass.deviceLayoutOf(): WindowCategory {
    if (widthSizeClass.isCompactWidth() && heightSizeClass.isCompactHeight()) return WindowCategory.MOBILE_LANDSCAPE
    if (widthSizeClass.isCompactWidth() && (heightSizeClass.isMediumHeight() || heightSizeClass.isExpandedHeight()))
        return WindowCategory.MOBILE_PORTRAIT
    if ((widthSizeClass.isExpandedWidth() || widthSizeClass.isMediumWidth()) && (heightSizeClass.isCompactHeight()))
        return WindowCategory.MOBILE_LANDSCAPE
    if (widthSizeClass.isMediumWidth() && (heightSizeClass.isMediumHeight() || heightSizeClass.isExpandedHeight()))
        return WindowCategory.TABLET_PORTRAIT
    if (widthSizeClass.isExpandedWidth() && (heightSizeClass.isMediumHeight() || heightSizeClass.isExpandedHeight()))
        return WindowCategory.TABLET_LANDSCAPE
    return WindowCategory.MOBILE_PORTRAIT
}

/**
 * Keeps the same rule order as deviceLayoutOf except in the expanded-width row, where a LARGE
 * deviceType gives MOBILE_LANDSCAPE instead of TABLET_LANDSCAPE. Example: Expanded width, Medium
 * height and LARGE yield MOBILE_LANDSCAPE; the same classes with EXTRA_LARGE yield
 * TABLET_LANDSCAPE.
 */
fun WindowSizeClass.deviceLayoutForType(deviceType: DeviceType): WindowCategory {
    return when {
        widthSizeClass.isCompactWidth() && heightSizeClass.isCompactHeight() -> WindowCategory.MOBILE_LANDSCAPE
        widthSizeClass.isCompactWidth() && (heightSizeClass.isMediumHeight() || heightSizeClass.isExpandedHeight()) -> WindowCategory.MOBILE_PORTRAIT
        (widthSizeClass.isExpandedWidth() || widthSizeClass.isMediumWidth()) && heightSizeClass.isCompactHeight() -> WindowCategory.MOBILE_LANDSCAPE
        widthSizeClass.isMediumWidth() && (heightSizeClass.isMediumHeight() || heightSizeClass.isExpandedHeight()) -> WindowCategory.TABLET_PORTRAIT
        widthSizeClass.isExpandedWidth() && (heightSizeClass.isMediumHeight() || heightSizeClass.isExpandedHeight()) -> {
            if (deviceType == DeviceType.LARGE) WindowCategory.MOBILE_LANDSCAPE
            else WindowCategory.TABLET_LANDSCAPE
        }
        else -> WindowCategory.MOBILE_PORTRAIT
    }
}

/**
 * An unrecognized width class falls back to Compact, the same as heightClassOf does for heights.
 */
fun widthClassOf(width: WindowWidthSizeClass): WindowType {
    return when (width) {
        WindowWidthSizeClass.Compact -> WindowType.Compact
        WindowWidthSizeClass.Medium -> WindowType.Medium
        WindowWidthSizeClass.Expanded -> WindowType.Expanded
        else -> WindowType.Compact
    }
}

fun heightClassOf(height: WindowHeightSizeClass): WindowType {
    return when (height) {
        WindowHeightSizeClass.Compact -> WindowType.Compact
        WindowHeightSizeClass.Medium -> WindowType.Medium
        WindowHeightSizeClass.Expanded -> WindowType.Expanded
        else -> WindowType.Compact
    }
}


fun WindowCategory.isMobilePortrait(): Boolean = this == WindowCategory.MOBILE_PORTRAIT

fun WindowCategory.isTabletLayout(): Boolean =
    this == WindowCategory.TABLET_PORTRAIT || this == WindowCategory.TABLET_LANDSCAPE

/**
 * Checks the layout category, not the Orientation value. In portrait, a compact-width and
 * compact-height window is rated MOBILE_LANDSCAPE by deviceLayoutOf and so counts as landscape
 * here.
 */
fun WindowCategory.isLandscape(): Boolean =
    this == WindowCategory.TABLET_LANDSCAPE || this == WindowCategory.MOBILE_LANDSCAPE

fun WindowCategory.isPortraitLayout(): Boolean =
    this == WindowCategory.TABLET_PORTRAIT || this == WindowCategory.MOBILE_PORTRAIT

fun WindowCategory.isTabletPortrait(): Boolean = this == WindowCategory.TABLET_PORTRAIT

fun WindowCategory.isTabletLandscape(): Boolean = this == WindowCategory.TABLET_LANDSCAPE

fun WindowCategory.isMobileLandscape(): Boolean = this == WindowCategory.MOBILE_LANDSCAPE
