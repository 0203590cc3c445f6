/*
 * Offers exactly two Parcelable singletons, Clone and Share, so a when over LocalTransferMode is
 * exhaustive.
 */
package com.zalrozo.transfer.common.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface LocalTransferMode : Parcelable {

    @Parcelize
    object Clone : LocalTransferMode

    @Parcelize
    object Share : LocalTransferMode
}
