package com.zalrozo.beam.clone.presentation.transferring.sending

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface
import resources.R

/**
 * The receiving tablet header while the transfer runs: the progress bar ([progress] in percent), the amount received
 * ([sizeLabel]) with the categories done, then the time elapsed ([timeLabel]).
 */
@Composable
fun TransferringProgress(
    modifier: Modifier,
    progress: Float,
    sizeLabel: String,
    timeLabel: String,
    isDarkTheme: Boolean,
    totalCount: Int,
    transferredCount: Int,
) = Column(modifier = modifier) {
    TransferringSectionHeader(Modifier, progress / 100f, "${progress.toInt()}%", sizeLabel, isDarkTheme, totalCount, transferredCount)
    ComposeText(TextModel(stringResource(R.string.time_elapsed), TextTypeface.CAPTION, FontWeightType.REGULAR, R.color.grey))
    ComposeText(TextModel(timeLabel, TextTypeface.BODY_2, FontWeightType.MEDIUM, if (isDarkTheme) R.color.white else R.color.black))
}
