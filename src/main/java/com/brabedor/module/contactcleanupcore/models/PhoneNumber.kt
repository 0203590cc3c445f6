package com.brabedor.module.contactcleanupcore.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * One phone number of a contact: the number as stored, its type and label, and the number with
 * spaces removed (normalized) that matching compares.
 */
@Keep
data class PhoneNumber(
    var value: String = "",
    var type: Int? = null,
    var label: String? = "",
    var normalized: String = "",
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
        val type = this.type
        if (type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(type)
        }
        dest.writeString(label)
        dest.writeString(normalized)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PhoneNumber> {
        override fun createFromParcel(parcel: Parcel): PhoneNumber {
            val value = parcel.readString()!!
            val type = if (parcel.readInt() == 0) null else parcel.readInt()
            val label = parcel.readString()
            val normalized = parcel.readString()!!
            return PhoneNumber(value, type, label, normalized)
        }

        override fun newArray(size: Int): Array<PhoneNumber?> = arrayOfNulls(size)
    }
}
