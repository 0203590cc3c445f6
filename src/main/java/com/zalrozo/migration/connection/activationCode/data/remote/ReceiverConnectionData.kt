/*
 * Holds a receiver's id, name and platform and passes them through an Android Parcel. The three
 * strings are written in a fixed order, and the nested creator reads them back by position.
 * Equality and hashing use all three fields.
 */
package com.zalrozo.migration.connection.activationCode.data.remote

import android.os.Parcel
import android.os.Parcelable

class ReceiverConnectionData(
    private val id: String,
    val name: String,
    private val platform: String
) : Parcelable {

    fun getId() = id

    fun getPlatform() = platform

    override fun describeContents(): Int = 0

    /**
     * The order here must match the positional reads in createFromParcel, or the fields come back
     * swapped.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(platform)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReceiverConnectionData) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (platform != other.platform) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + platform.hashCode()
        return result
    }

    override fun toString(): String = "ReceiverConnectionData(id=$id, name=$name, platform=$platform)"

    class ParcelCreator : Parcelable.Creator<ReceiverConnectionData> {
        override fun createFromParcel(parcel: Parcel): ReceiverConnectionData {
            // A null string in the parcel makes the !! throw NullPointerException.
            return ReceiverConnectionData(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int) = arrayOfNulls<ReceiverConnectionData>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReceiverConnectionData> = ParcelCreator()
    }
}
