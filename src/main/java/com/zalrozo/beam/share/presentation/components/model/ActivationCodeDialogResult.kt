/*
 * Carries the code and activation state that a dialog returns, as a Parcelable that Android can
 * store in a Bundle or Intent. writeToParcel writes the code and then the state's enum name, and
 * the creator reads them back in that order.
 */
package com.zalrozo.beam.share.presentation.components.model

import android.os.Parcel
import android.os.Parcelable
import app.activation.dialog.ActivationState

data class ActivationCodeDialogResult(
    val code:String,
    val type: ActivationState
) : Parcelable {

    class ParcelCreator : Parcelable.Creator<ActivationCodeDialogResult> {
        override fun createFromParcel(parcel: Parcel): ActivationCodeDialogResult {
            // Both reads are forced non-null, and valueOf throws if the stored name matches no
            // ActivationState constant.
            return ActivationCodeDialogResult(
                parcel.readString()!!,
                ActivationState.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ActivationCodeDialogResult?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(type.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivationCodeDialogResult> = ParcelCreator()
    }
}
