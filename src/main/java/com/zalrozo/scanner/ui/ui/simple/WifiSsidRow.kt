package com.zalrozo.scanner.ui.ui.simple

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.compose.text.FontWeightType
import app.compose.text.Text
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds

/**
 * Emits label and value as two sibling texts into the caller's FlowRow. That lets the FlowRow keep
 * them side by side or move the value to the next line when space runs out.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.WifiSsidContent(ssid: String) {
    // The label is grey and regular while the value is semi-bold black, so the pair still reads
    // together when split across lines.
    Text(
        TextModel(
            text = stringResource(StringResourceIds.ssid_label),
            typeface = TextStyleType.CAPTION,
            style = FontWeightType.REGULAR,
            color = ColorValueResources.color_gray_light,
            overflow = TextOverflow.Ellipsis,
        ),
        Modifier,
        TextAlign.Start,
    )
    Text(
        TextModel(
            text = ssid,
            typeface = TextStyleType.CAPTION,
            style = FontWeightType.SEMI_BOLD,
            color = ColorValueResources.black,
            overflow = TextOverflow.Ellipsis,
        ),
        Modifier,
        TextAlign.Start,
    )
}
