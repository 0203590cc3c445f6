/*
 * Carries one TransferMode to the share-sending screen as a Parcelable bundle argument.
 */
package com.zalrozo.transfer.common.components.share.sending

import android.os.Parcelable
import com.zalrozo.transfer.common.model.TransferMode
import kotlinx.parcelize.Parcelize

@Parcelize
data class ShareSendingScreenArgs(
    val transferMode: TransferMode
) : Parcelable
