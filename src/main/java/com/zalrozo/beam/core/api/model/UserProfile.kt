/*
 * User profile model that Moshi serializes to JSON and that Android passes between components as a
 * Parcelable with a hand-written parcel layout.
 */
package com.zalrozo.beam.core.api.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserProfile(
    val id: String,
    val name: String,
    val email: String,
    val profileUrl: String?,
    val isVerified: Boolean
) : Parcelable {
    /**
     * Fields are written in a fixed order that createFromParcel must read back in the same order.
     * The boolean travels as the int 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(id)
            writeString(name)
            writeString(email)
            writeString(profileUrl)
            writeInt(if (isVerified) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR supplies the static CREATOR field that Parcelable lookup
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<UserProfile> {
        override fun createFromParcel(parcel: Parcel): UserProfile {
            // The !! make a null id, name or email read from the parcel throw
            // NullPointerException, while profileUrl may be null.
            return UserProfile(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<UserProfile?> {
            return arrayOfNulls(size)
        }
    }
}
