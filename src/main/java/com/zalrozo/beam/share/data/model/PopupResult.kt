/*
 * Carries a keyed result of any type through a Parcel. writeToParcel writes the key and then the
 * result, and CREATOR reads them back in that same order, so both sides must change together.
 */
package com.zalrozo.beam.share.data.model

import android.os.Parcel
import android.os.Parcelable

data class PopupResult(val key: String, val result: Any?) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeValue(result)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PopupResult> {
            override fun createFromParcel(parcel: Parcel) = PopupResult(
                parcel.readString()!!,
                parcel.readValue(PopupResult::class.java.classLoader)
            )
            override fun newArray(size: Int) = arrayOfNulls<PopupResult>(size)
        }
    }
}
