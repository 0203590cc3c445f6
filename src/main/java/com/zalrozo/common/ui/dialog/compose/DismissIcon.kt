package com.zalrozo.common.ui.dialog.compose

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import java.io.Serializable

/**
 * The dismiss icon in a dialog's corner: its drawable and what a tap runs. The tap handler is
 * parcelled as a Serializable, like the dialogs' other handlers.
 */
class DismissIcon(
    @DrawableRes val resId: Int,
    val onClick: () -> Unit = {},
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resId)
        dest.writeSerializable(onClick as? Serializable)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DismissIcon> = object : Parcelable.Creator<DismissIcon> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): DismissIcon {
                val resId = parcel.readInt()
                val onClick = parcel.readSerializable() as (() -> Unit)?
                return DismissIcon(resId, onClick ?: {})
            }

            override fun newArray(size: Int): Array<DismissIcon?> = arrayOfNulls(size)
        }
    }
}
