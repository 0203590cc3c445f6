/*
 * Holds one folder record with its id, bucket name, path and date added, and flattens it to and
 * from an Android Parcel one field at a time.
 */
package com.zalrozo.storage.engine.api.old.model

import android.os.Parcel
import android.os.Parcelable

data class MyFolderEntity(
    val id: Long = 0,

    val bucketName: String = "",

    val path: String = "",

    val dateAdded: Long = 0
) : Parcelable {

    /**
     * Fields are written in the same order that createFromParcel reads them. Changing one side
     * alone shifts every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(bucketName)
        dest.writeString(path)
        dest.writeLong(dateAdded)
    }

    override fun describeContents(): Int = 0

    class ParcelCreator : Parcelable.Creator<MyFolderEntity> {
        override fun createFromParcel(parcel: Parcel): MyFolderEntity = MyFolderEntity(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong()
        )
        override fun newArray(size: Int): Array<MyFolderEntity?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyFolderEntity> = ParcelCreator()
    }
}
