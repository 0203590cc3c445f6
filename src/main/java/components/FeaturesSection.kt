package components

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.activity.DeviceCategory
import app.activity.WidthClass
import app.ui.components3.WindowSize
import billing3.Feature

/** The paywall's feature pages (ui.features) for the window size the buy screens measure, within the width or height their box leaves. */
@Composable
fun FeaturesSection(
    modifier: Modifier = Modifier,
    features: List<Feature>,
    windowSize: WindowSize,
    maxWidth: Dp = Dp.Unspecified,
    maxHeight: Dp = Dp.Unspecified,
) {
    val size = app.activity.WindowSize(
        WidthClass.valueOf(windowSize.width.toString()), WidthClass.valueOf(windowSize.height.toString()),
        windowSize.orientation, DeviceCategory.valueOf(windowSize.category.name), windowSize.deviceType,
    )
    ui.features.FeaturesSection(modifier.widthIn(max = maxWidth).heightIn(max = maxHeight), features, size)
}
