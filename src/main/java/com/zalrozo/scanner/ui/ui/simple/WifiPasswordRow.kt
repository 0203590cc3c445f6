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
 * Mirrors the SSID pair. Label and value are separate texts so the enclosing FlowRow can place the
 * value beside the label or below it.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.WifiPasswordContent(password: String) {
    Text(
        TextModel(
            text = stringResource(StringResourceIds.password_label),
            typeface = TextStyleType.CAPTION,
            style = FontWeightType.REGULAR,
            color = ColorValueResources.color_gray_light,
            overflow = TextOverflow.Ellipsis,
        ),
        Modifier,
        TextAlign.Start,
    )
    // The password is displayed exactly as passed in, as plain text with no masking.
    Text(
        TextModel(
            text = password,
            typeface = TextStyleType.CAPTION,
            style = FontWeightType.SEMI_BOLD,
            color = ColorValueResources.black,
            overflow = TextOverflow.Ellipsis,
        ),
        Modifier,
        TextAlign.Start,
    )
}
