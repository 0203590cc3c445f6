/*
 * Pairs a string value with an int type. It parcels them as the string and then the int, and the
 * CREATOR reads them back in that order.
 */
package com.brabedor.module.contactcleanupcore.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Event(
    var value: String,
    var type: Int
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
        dest.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Event> {
        override fun createFromParcel(parcel: Parcel): Event {
            // Asserted non-null because writeToParcel writes the value from a non-null field.
            val value = parcel.readString()!!
            val type = parcel.readInt()
            return Event(value, type)
        }

        override fun newArray(size: Int): Array<Event?> {
            return arrayOfNulls(size)
        }
    }
}
