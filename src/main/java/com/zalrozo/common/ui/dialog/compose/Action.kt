package com.zalrozo.common.ui.dialog.compose

import android.os.Parcel
import android.os.Parcelable
import app.dialog3.ButtonStyle
import java.io.Serializable

/**
 * A dialog button: its text, how it is drawn and what a click runs. The click handler is
 * parcelled as a Serializable, like the dialogs' dismiss handlers.
 */
class Action(
    val text: String,
    style: ButtonStyle,
    val onClick: () -> Unit = {}
) : Parcelable {

    val actionStyle: ButtonStyle = style

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeString(actionStyle.name)
        dest.writeSerializable(onClick as? Serializable)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Action> = object : Parcelable.Creator<Action> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): Action {
                val text = parcel.readString() as String
                val style = ButtonStyle.valueOf(parcel.readString() as String)
                val onClick = parcel.readSerializable() as (() -> Unit)?
                return Action(text, style, onClick ?: {})
            }

            override fun newArray(size: Int): Array<Action?> = arrayOfNulls(size)
        }
    }
}
