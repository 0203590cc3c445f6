/*
 * Holds a postal address as nullable fields and makes it Parcelable. writeToParcel and CREATOR
 * must use the same field order: value, a flag and optional type, label, then country through
 * postCode. If the two orders differ, every later field is read from the wrong slot.
 */
package com.brabedor.module.contactcleanupcore.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Address(
	var value: String? = "",
	var type: Int? = null,
	var label: String? = "",
	var country: String? = null,
	var city: String? = null,
	var poBox: String? = null,
	var region: String? = null,
	var street: String? = null,
	var postCode: String? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.run {
			writeString(value)
			// A leading 0 marks a missing type, 1 a present one
			val typeValue = type
			if (typeValue == null) {
				writeInt(0)
			} else {
				writeInt(1)
				writeInt(typeValue)
			}

			writeString(label)
			writeString(country)
			writeString(city)
			writeString(poBox)
			writeString(region)
			writeString(street)
			writeString(postCode)
		}
	}

	companion object CREATOR : Parcelable.Creator<Address> {
		override fun createFromParcel(parcel: Parcel): Address {
			// The flag int is read first, and a second int only when the flag is nonzero. For
			// example, 1 then 3 gives type 3, and 0 gives null.
			return Address(
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readInt(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<Address?> {
			return arrayOfNulls(size)
		}
	}
}
