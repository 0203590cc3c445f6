/*
 * Pairs a Capability with a count and a byte size, both defaulting to 0. It travels as JSON under
 * the keys name, count and size_in_byte, or through an Android Parcel.
 */
package com.zalrozo.migration.internal.data.model

import capability.Capability
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@kotlinx.serialization.Serializable
@JsonClass(generateAdapter = true)
data class CapabilityInfo(
    @Json(name = "name")
    val capability: Capability,

    @Json(name = "count")
    val count: Long = 0L,

    @Json(name = "size_in_byte")
    val size: Long = 0L
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Writes the capability by its name, then count, then size. createFromParcel reads back in
     * this same order, so the two must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(capability.name)
        writeLong(count)
        writeLong(size)
    }

    class ParcelableCreator : Parcelable.Creator<CapabilityInfo> {
        override fun createFromParcel(parcel: Parcel) = CapabilityInfo(
            capability = Capability.valueOf(parcel.readString()!!),
            count = parcel.readLong(),
            size = parcel.readLong()
        )

        override fun newArray(size: Int) = arrayOfNulls<CapabilityInfo>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CapabilityInfo> = ParcelableCreator()
    }
}
