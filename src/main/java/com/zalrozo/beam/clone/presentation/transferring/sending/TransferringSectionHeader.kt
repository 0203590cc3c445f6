package com.zalrozo.beam.clone.presentation.transferring.sending

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface
import app.ui.components3.SectionSpacer
import com.zalrozo.beam.clone.presentation.sender_dashboard.DashboardProgressBar
import resources.R

/**
 * The sending tablet header while the transfer runs: the overall progress bar ([overAllProgress],
 * 0 to 1) with its percentage ([progressToUi]), then the amount sent and the categories done.
 */
@Composable
fun TransferringSectionHeader(
    modifier: Modifier = Modifier,
    overAllProgress: Float,
    progressToUi: String,
    transferred: String,
    isDarkTheme: Boolean,
    totalCapabilities: Int,
    transferredCapabilities: Int,
) {
    val textColor = if (isDarkTheme) R.color.white else R.color.black
    Column(modifier = modifier, horizontalAlignment = Alignment.Start) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            DashboardProgressBar(
                modifier = Modifier.weight(1f),
                progress = overAllProgress,
                progressColor = colorResource(R.color.green),
                backgroundColor = colorResource(R.color.light_frosty),
                height = 8.dp,
            )
            ComposeText(TextModel("  $progressToUi", TextTypeface.BODY_2, FontWeightType.MEDIUM, textColor))
        }
        SectionSpacer()
        ComposeText(TextModel(stringResource(R.string.transferred_data), TextTypeface.CAPTION, FontWeightType.REGULAR, R.color.grey))
        ComposeText(TextModel(transferred, TextTypeface.BODY_2, FontWeightType.MEDIUM, textColor))
        ComposeText(TextModel(stringResource(R.string.categories_transferred, "$transferredCapabilities/$totalCapabilities"),
            TextTypeface.CAPTION, FontWeightType.REGULAR, R.color.grey))
    }
}
