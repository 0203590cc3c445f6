/*
 * Keeps one email address with an optional numeric type and a label. It parcels them in a fixed
 * order, and the CREATOR reads them back in that same order.
 */
package com.brabedor.module.contactcleanupcore.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Email(
    var value: String = "",
    var type: Int? = null,
    var label: String? = ""
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
        // Presence flag first, followed by the type only when it is set
        val type = this.type
        if (type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(type)
        }
        dest.writeString(label)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Email> {
        override fun createFromParcel(parcel: Parcel): Email {
            val value = parcel.readString()!!
            // The flag decides whether a type int follows, so the second read happens only when a
            // type was written.
            val type = if (parcel.readInt() == 0) null else parcel.readInt()
            // The label may come back null even though it defaults to empty.
            val label = parcel.readString()
            return Email(value, type, label)
        }

        override fun newArray(size: Int): Array<Email?> {
            return arrayOfNulls(size)
        }
    }
}
