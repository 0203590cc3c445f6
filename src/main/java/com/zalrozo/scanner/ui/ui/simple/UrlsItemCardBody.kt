package com.zalrozo.scanner.ui.ui.simple

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.compose.text.FontWeightType
import app.compose.text.Text
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import app.resources3.ColorValueResources
import app.scan.ScanResult

/**
 * Shows the scanned URL on exactly one line. Anything past the available width ends in an ellipsis
 * instead of wrapping, so a long URL never adds height.
 */
@Composable
fun RowScope.UrlsItemContent(item: ScanResult.UrlDetails) {
    Text(
        TextModel(
            text = item.url,
            typeface = TextStyleType.CAPTION,
            style = FontWeightType.REGULAR,
            color = ColorValueResources.black,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        ),
        Modifier.fillMaxWidth(),
        TextAlign.Start,
    )
}
