package com.zalrozo.beam.clone.presentation.transferring.sending

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import resources.R
import transfer.sending.TransferProgressRows

/**
 * The receiving large landscape tablet layout's header while the transfer runs: [progress] (in percent), the amount
 * received ([isSender] false) or sent so far ([sizeLabel]) and the time elapsed ([timeLabel]); the categories done
 * ([transferredCount] of [totalCount]) are the layout's own title, above it.
 */
@Composable
fun TransferProgressHeader(
    modifier: Modifier,
    progress: Float,
    sizeLabel: String,
    timeLabel: String,
    isSender: Boolean,
    totalCount: Int,
    transferredCount: Int,
) = TransferProgressRows(modifier, progress / 100f, sizeLabel, R.string.time_elapsed, timeLabel, isSender)
