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
 * Renders the item's URL as a single caption line. maxLines = 1 with Ellipsis keeps a long link
 * from wrapping, so the row's height stays the same whatever the URL length.
 */
@Composable
fun RowScope.SocialItemContent(item: ScanResult.SocialMediaDetails) {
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
