package com.zalrozo.beam.clone.presentation.transferring.sending

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import transfer.sending.TransferProgressContent

/** The sending landscape tablet layout's header while the transfer runs: [progress] (0 to 1), the amount and the time left. */
@Composable
fun TransferProgressCard(
    modifier: Modifier,
    progress: Float,
    transferredData: String,
    remainingTime: String,
    isSender: Boolean,
    totalCount: Int,
    transferredCount: Int,
) = TransferProgressContent(modifier, progress, transferredData, remainingTime, isSender, totalCount, transferredCount)
