package com.zalrozo.common.ui.dialog.compose

import android.os.Parcel
import android.os.Parcelable

/**
 * A compose dialog's button: its [text], and the result it reports when tapped, under [key] with [actionName]
 * telling the listener which action it was.
 */
data class ComposeAction(
    val text: String,
    val key: String,
    val actionName: String,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(key)
        parcel.writeString(actionName)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ComposeAction> = object : Parcelable.Creator<ComposeAction> {
            override fun createFromParcel(source: Parcel) = ComposeAction(
                source.readString().orEmpty(), source.readString().orEmpty(), source.readString().orEmpty()
            )

            override fun newArray(size: Int): Array<ComposeAction?> = arrayOfNulls(size)
        }
    }
}
