package transfer.sending

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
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
 * The sending landscape tablet header while the transfer runs: the overall progress bar ([progress], 0 to 1) with its
 * percentage, then the amount sent ([isSender]) or received so far and the time left. The categories done
 * ([transferredCount] of [totalCount]) are the layout's own title, above it.
 */
@Composable
fun TransferProgressContent(
    modifier: Modifier,
    progress: Float,
    transferredData: String,
    remainingTime: String,
    isSender: Boolean,
    totalCount: Int,
    transferredCount: Int,
) = TransferProgressRows(modifier, progress, transferredData, R.string.time_remaining, remainingTime, isSender)

/**
 * A landscape tablet header while the transfer runs: the overall progress bar ([progress], 0 to 1) with its percentage,
 * then the amount sent ([isSender]) or received so far, and [time] under its label [timeLabel].
 */
@Composable
fun TransferProgressRows(
    modifier: Modifier,
    progress: Float,
    transferredData: String,
    @StringRes timeLabel: Int,
    time: String,
    isSender: Boolean,
) = Column(modifier = modifier) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        DashboardProgressBar(
            modifier = Modifier.weight(1f),
            progress = progress,
            progressColor = colorResource(R.color.green),
            backgroundColor = colorResource(R.color.light_frosty),
            height = 8.dp,
        )
        ComposeText(TextModel("  ${(progress * 100).toInt()}%", TextTypeface.BODY_2, FontWeightType.MEDIUM, R.color.black))
    }
    SectionSpacer()
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Column {
            ComposeText(TextModel(stringResource(if (isSender) R.string.transferred_data else R.string.received_data),
                TextTypeface.CAPTION, FontWeightType.REGULAR, R.color.grey))
            ComposeText(TextModel(transferredData, TextTypeface.BODY_1, FontWeightType.MEDIUM, R.color.green))
        }
        Column {
            ComposeText(TextModel(stringResource(timeLabel), TextTypeface.CAPTION, FontWeightType.REGULAR, R.color.grey))
            ComposeText(TextModel(time, TextTypeface.BODY_1, FontWeightType.MEDIUM, R.color.green))
        }
    }
}
