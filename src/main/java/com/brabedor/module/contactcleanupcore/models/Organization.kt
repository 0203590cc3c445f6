package com.brabedor.module.contactcleanupcore.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * A contact's organization: company, job title and department, each empty when unset.
 */
@Keep
data class Organization(
    var company: String = "",
    var title: String = "",
    var department: String = "",
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(company)
        dest.writeString(title)
        dest.writeString(department)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Organization> {
        override fun createFromParcel(parcel: Parcel): Organization =
            Organization(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int): Array<Organization?> = arrayOfNulls(size)
    }
}
