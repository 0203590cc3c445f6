package com.zalrozo.scanner.ui.ui.simple

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.compose.text.FontWeightType
import app.compose.text.Text
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.resources3.ColorValueResources
import app.scan.ScanResult

/**
 * Shows an app link's store URL as a caption, sized to fill the card's width.
 */
class AppsItemCardTitle(val details: ScanResult.AppLinkDetails) {
    @Composable
    fun renderTitle(){
        // Cut to one line with an ellipsis, so a long URL never wraps and never makes the card
        // taller.
        Text(
            TextModel(
                text = details.storeUrl,
                typeface = TextStyle.CAPTION,
                style = FontWeightType.REGULAR,
                color = ColorValueResources.black,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            ),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Start
        )
    }
}
