package completed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface
import resources.R

/**
 * The sending landscape tablet layout's header once the transfer is done: how many categories it held, the amount
 * sent ([isSender]) or received, and the whole transfer's time.
 */
@Composable
fun TransferCompletedCard(
    modifier: Modifier,
    isSender: Boolean,
    transferredData: String,
    totalTime: String,
    categoryCount: Int,
) = Row(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
    Column {
        ComposeText(TextModel(stringResource(R.string.categories), TextTypeface.CAPTION, FontWeightType.REGULAR, R.color.grey))
        ComposeText(TextModel(categoryCount.toString(), TextTypeface.BODY_1, FontWeightType.MEDIUM, R.color.green))
    }
    Column {
        ComposeText(TextModel(stringResource(if (isSender) R.string.transferred_data else R.string.received_data),
            TextTypeface.CAPTION, FontWeightType.REGULAR, R.color.grey))
        ComposeText(TextModel(transferredData, TextTypeface.BODY_1, FontWeightType.MEDIUM, R.color.green))
    }
    Column {
        ComposeText(TextModel(stringResource(R.string.total_time), TextTypeface.CAPTION, FontWeightType.REGULAR, R.color.grey))
        ComposeText(TextModel(totalTime, TextTypeface.BODY_1, FontWeightType.MEDIUM, R.color.green))
    }
}
