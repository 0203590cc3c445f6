package com.zalrozo.scanner.ui.ui.simple

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.compose.text.FontWeightType
import app.compose.text.Text
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.resources3.ColorValueResources
import app.scan.ScanResult
import theme.AppTheme

/**
 * Shows a location's optional title above either its coordinates or its address.
 */
class LocationItemCardRow(val details: ScanResult.LocationDetails) {
    @Composable
    fun renderLocation(){
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.contentSpacing)
        ) {
            // When title is null the text is left out entirely, and the column adds no spacing for
            // it.
            details.title?.let {
                Text(
                    TextModel(
                        text = it,
                        typeface = TextStyle.CAPTION,
                        style = FontWeightType.REGULAR,
                        color = ColorValueResources.black,
                        overflow = TextOverflow.Ellipsis
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Start
                )
            }

            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(2.dp)) {
                val latitude = details.latitude
                val longitude = details.longitude
                // Coordinates when both are known, otherwise the address
                val text = if (latitude != null && longitude != null)
                    "Lat: $latitude | Lon: $longitude"
                else details.title.orEmpty()
                // Coordinates may take up to three lines so both values can wrap on a narrow card.
                // An address is kept to one line. For example, latitude 52.5 and longitude 13.4
                // give "Lat: 52.5 | Lon: 13.4".
                val maxLines = if (latitude != null && longitude != null)
                    3 else 1
                Text(
                    TextModel(
                        text = text,
                        typeface = TextStyle.CAPTION,
                        style = FontWeightType.REGULAR,
                        color = ColorValueResources.color_gray_light,
                        maxLines = maxLines
                    ),
                    modifier = Modifier,
                    textAlign = TextAlign.Start
                )

            }
        }
    }
}
