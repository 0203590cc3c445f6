package com.zalrozo.scanner.ui.ui.simple

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.compose.text.FontWeightType
import app.compose.text.Text
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.resources3.ColorValueResources
import app.scan.ScanResult

/**
 * Shows the email recipient as a caption with a "mailto: " prefix.
 */
class EmailItemCardText(val details: ScanResult.EmailDetails) {
    @Composable
    fun renderMailto(){
        // No maxLines is set, so a long address wraps. A recipient of "  " is shown as "mailto:
        // --".
        Text(
            TextModel(
                // Blank or missing addresses are shown as "--"
                text = "mailto: ${details.recipientEmail?.trim()?.takeIf { it.isNotEmpty() } ?: "--"}",
                typeface = TextStyle.CAPTION,
                style = FontWeightType.REGULAR,
                color = ColorValueResources.black
            ),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Start
        )
    }
}
