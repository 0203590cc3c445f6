/*
 * Renders a scanned calendar event as a full-width column: the description on top, then a wrapping
 * row of date and time pieces drawn by CalendarItemDateRow. Both children use the theme's content
 * spacing, and the date row is built from the same event details this class holds.
 */
package com.zalrozo.scanner.ui.ui.simple

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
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
import theme.AppTheme

class CalendarItemCardRow(val details: ScanResult.CalendarEventDetails) {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun renderCalendarRow(){
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.contentSpacing)
        ) {
            // No maxLines is set here, so the number of lines a long description may take is left
            // to TextModel's default.
            Text(
                TextModel(
                    // Blank or missing descriptions are shown as "--"
                    text = details.description?.trim()?.takeIf { it.isNotEmpty() } ?: "--",
                    style = TextStyle.CAPTION,
                    fontWeight = FontWeightType.REGULAR,
                    color = ColorValueResources.black,
                    overflow = TextOverflow.Ellipsis
                ),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Start
            )
            // FlowRow lets the date, separator and time texts move to a new line when the card is
            // too narrow, instead of squeezing them. It needs the ExperimentalLayoutApi opt-in
            // above.
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.contentSpacing),
                verticalArrangement = Arrangement.Center
            ) {
                renderDateRow()
            }
        }
    }

    /**
     * A new CalendarItemDateRow is made on each composition. Its Text calls are emitted straight
     * into the calling FlowRow scope, so each one becomes a separate flow item.
     */
    @Composable
    private fun renderDateRow(){
        CalendarItemDateRow(details).renderDateRow()
    }
}
