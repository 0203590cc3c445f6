package com.zalrozo.scanner.ui.ui.simple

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
 * Shows a phone number on one ellipsized line.
 */
class PhoneItemCardText(val details: ScanResult.PhoneNumberDetails) {
    @Composable
    fun renderPhone(){
        // Nothing is drawn when phoneNumber is null, but an empty string is still laid out as a
        // text.
        details.phoneNumber?.let {
            Text(
                TextModel(
                    text = it,
                    typeface = TextStyle.CAPTION,
                    style = FontWeightType.REGULAR,
                    color = ColorValueResources.black,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                ),
                modifier = Modifier,
                textAlign = TextAlign.Start
            )
        }
    }

}
