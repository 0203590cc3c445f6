package completion

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.components3.SectionSpacer
import header.updateTransferCompleteHeader

/** The receiving tablet header once the transfer is done: the amount received and the whole transfer's time. */
@Composable
fun TransferCompletedSummary(
    modifier: Modifier,
    isDarkTheme: Boolean,
    sizeLabel: String,
    time: String,
    categoryCount: Int,
) = updateTransferCompleteHeader(modifier, isDarkTheme, sizeLabel, time, categoryCount)

/** The gap under the receiving tablet layout's title. */
@Composable
fun TransferHeaderSpacer() = SectionSpacer()
