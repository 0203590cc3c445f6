package header

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface
import app.ui.components3.SpacerMedium
import resources.R

/**
 * The sending tablet header once the transfer is done: the overall progress under the completed
 * label, then the time. [categoryCount] is how many categories the transfer held; [isDarkTheme] picks light text.
 */
@Composable
fun updateTransferCompleteHeader(
    modifier: Modifier,
    isDarkTheme: Boolean,
    overAllProgress: String,
    time: String,
    categoryCount: Int,
) {
    val textColor = if (isDarkTheme) R.color.white else R.color.green
    Column(modifier = modifier, horizontalAlignment = Alignment.Start) {
        ComposeText(TextModel(stringResource(R.string.transfer_complete), TextTypeface.CAPTION, FontWeightType.MEDIUM, R.color.grey))
        ComposeText(TextModel(overAllProgress, TextTypeface.BODY_1, FontWeightType.MEDIUM, textColor))
        SpacerMedium()
        ComposeText(TextModel(stringResource(R.string.total_time), TextTypeface.BODY_2, FontWeightType.MEDIUM, R.color.grey))
        ComposeText(TextModel(time, TextTypeface.BODY_1, FontWeightType.MEDIUM, textColor))
    }
}
