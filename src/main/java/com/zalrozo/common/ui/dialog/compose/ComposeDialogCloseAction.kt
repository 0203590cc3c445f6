package com.zalrozo.common.ui.dialog.compose

import android.os.Parcel
import android.os.Parcelable

/**
 * The close button of a compose dialog: like a [ComposeAction] it reports a tap as a result under
 * [key], with [actionName] telling the listener which action it was.
 */
data class ComposeDialogCloseAction(
    val key: String,
    val actionName: String,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(actionName)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ComposeDialogCloseAction> =
            object : Parcelable.Creator<ComposeDialogCloseAction> {
                override fun createFromParcel(source: Parcel) =
                    ComposeDialogCloseAction(source.readString().orEmpty(), source.readString().orEmpty())

                override fun newArray(size: Int): Array<ComposeDialogCloseAction?> = arrayOfNulls(size)
            }
    }
}
