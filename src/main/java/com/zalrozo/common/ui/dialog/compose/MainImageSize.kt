package com.zalrozo.common.ui.dialog.compose

import android.os.Parcel
import android.os.Parcelable

/**
 * Size in pixels of a dialog's main image. A width or height of 0 leaves that side to the
 * image's own size.
 */
data class MainImageSize(
    val width: Int = 0,
    val height: Int = 0
) : Parcelable {

    /** Parcel stores no field names, so this write order must match createFromParcel. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(width)
        dest.writeInt(height)
    }

    override fun describeContents(): Int = 0

    class ParcelCreator : Parcelable.Creator<MainImageSize> {
        override fun createFromParcel(parcel: Parcel): MainImageSize =
            MainImageSize(parcel.readInt(), parcel.readInt())

        override fun newArray(size: Int): Array<MainImageSize?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MainImageSize> = ParcelCreator()
    }
}
