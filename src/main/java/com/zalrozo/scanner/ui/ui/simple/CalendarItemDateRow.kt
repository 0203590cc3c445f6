/*
 * Emits the start date and start time of a calendar event as separate light-gray caption texts, to
 * be laid out by the caller's row. Each piece appears only when startTime is set and its formatter
 * gives a non-null result. The output is therefore zero texts, the date alone, the separator and
 * time, or all three.
 */
package com.zalrozo.scanner.ui.ui.simple

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.util.datetime.formatDate
import app.util.datetime.formatTime
import app.compose.text.FontWeightType
import app.compose.text.Text
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.resources3.ColorValueResources
import app.scan.ScanResult

class CalendarItemDateRow(val details: ScanResult.CalendarEventDetails) {

    @Composable
    fun renderDateRow(){
        // If startTime is null, or formatDate yields null, the date text is skipped.
        details.startTime?.formatDate()?.let {
            Text(
                TextModel(
                    text = it,
                    style = TextStyle.CAPTION,
                    fontWeight = FontWeightType.REGULAR,
                    color = ColorValueResources.color_gray_light,
                    overflow = TextOverflow.Ellipsis
                ),
                modifier = Modifier,
                textAlign = TextAlign.Start
            )
        }
        // The "|" separator is emitted only together with the time, so a date with no time has no
        // trailing bar. When the date is missing but the time exists, the row starts with "|", for
        // example "| 14:30".
        details.startTime?.formatTime()?.let {
            Text(
                TextModel(
                    text = "|",
                    style = TextStyle.CAPTION,
                    fontWeight = FontWeightType.REGULAR,
                    color = ColorValueResources.color_gray_light,
                    overflow = TextOverflow.Ellipsis
                ),
                modifier = Modifier,
                textAlign = TextAlign.Start
            )
            Text(
                TextModel(
                    text = it,
                    style = TextStyle.CAPTION,
                    fontWeight = FontWeightType.REGULAR,
                    color = ColorValueResources.color_gray_light,
                    overflow = TextOverflow.Ellipsis
                ),
                modifier = Modifier,
                textAlign = TextAlign.Start
            )
        }
    }

}
