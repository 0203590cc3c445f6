/*
 * A sealed, Parcelable choice between a Local transfer, which wraps a LocalTransferMode, and a
 * Remote one, identified by channel id, activation code and connection id.
 */
package com.zalrozo.transfer.common.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface TransferMode : Parcelable {

    @Parcelize
    class Local(
        val localTransferMode: LocalTransferMode
    ) : TransferMode

    @Parcelize
    data class Remote(
        val channelId: String,
        val activationCode: Int,
        val connectionId: String
    ) : TransferMode
}
