/*
 * Holds one contact with its phone numbers, emails, addresses, events, organization and note, and
 * derives display values from them: a formatted birth date and a job line. The email set, the
 * normalized-number set and the missing-details check give simple views for comparing and
 * filtering contacts. Parceling writes the fields in a fixed order, with each list preceded by its
 * size. The CREATOR reads them back in exactly that order, so both sides must change together;
 * groupId is left out of the parcel.
 */
package com.brabedor.module.contactcleanupcore.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.text.SimpleDateFormat
import java.util.Locale
import common.CalendarSource
import common.SpeedTestMobileLandscapeLayout

@Keep
data class Contact(
    var contactId: Long = 0L,
    var name: String = "",
    var uri: String = "",
    var phoneNumbers: MutableList<PhoneNumber> = ArrayList(),
    var emails: MutableList<Email> = ArrayList(),
    var addresses: MutableList<Address> = ArrayList(),
    var events: MutableList<Event> = ArrayList(),
    var account: String = "",
    var organization: Organization = Organization(),
    var note: String = "",
    var numOfDuplicates: Int = 0,
    var photoUri: String? = null,
    val selected: Boolean = false
) : SpeedTestMobileLandscapeLayout(), Parcelable {

    /** The duplicate group the cleaner put this contact in, -1 until grouped; neither stored nor backed up. */
    @Transient
    var groupId: Int = -1

    /**
     * True once groupId has been set to anything other than -1.
     */
    val isInGroup: Boolean get() = groupId != -1

    /**
     * Null when no event has the birthday type. Otherwise it is the first such event's value
     * reformatted, e.g. "1990-04-07" becomes "07 Apr, 1990" in an English locale; both formats use
     * the device locale.
     */
    val birthDate: String?
        get() {
            return events.firstOrNull { it.type == CalendarSource.BIRTHDAY.type }?.value?.let {
                val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val outputFormat = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())
                try {
                    val date = inputFormat.parse(it)
                    date?.let { outputFormat.format(it) }
                } catch (e: Exception) {
                    // A value that does not parse as yyyy-MM-dd is returned unchanged instead of
                    // failing.
                    it
                }
            }
        }
    /**
     * With title and department both set, the result reads e.g. "Lead at Sales - Company". A title
     * alone is returned as is, and without a title the result is null even when department or
     * company are set.
     */
    val designation: String? get() = if (organization.title.isNotEmpty() && organization.department.isNotEmpty())
        organization.title + " at " + organization.department +
                " - " + organization.company
    else if (organization.title.isNotEmpty())
        organization.title
    else null

    fun getEmailsSet(): Set<String> = emails.map { it.value }.toSet()

    /**
     * Collects normalized numbers, so two entries with the same normalized form count once.
     */
    fun getNumbersSet(): Set<String> = phoneNumbers.map { it.normalized }.toSet()

    /**
     * Only phone numbers, emails and addresses count; events, note and organization do not.
     */
    fun isContactDetailsMissing(): Boolean = phoneNumbers.isEmpty() && emails.isEmpty() && addresses.isEmpty()

    /**
     * The write order must stay in step with createFromParcel. groupId is not written, so a copy
     * rebuilt from the parcel starts ungrouped at -1.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(contactId)
        dest.writeString(name)
        dest.writeString(uri)

        // Each list goes out as its count followed by its items, and the count tells the reader
        // how many items to read back.
        dest.writeInt(phoneNumbers.size)
        for (phoneNumber in phoneNumbers) {
            phoneNumber.writeToParcel(dest, flags)
        }

        dest.writeInt(emails.size)
        for (email in emails) {
            email.writeToParcel(dest, flags)
        }

        dest.writeInt(addresses.size)
        for (address in addresses) {
            address.writeToParcel(dest, flags)
        }

        dest.writeInt(events.size)
        for (event in events) {
            event.writeToParcel(dest, flags)
        }

        dest.writeString(account)
        organization.writeToParcel(dest, flags)
        dest.writeString(note)
        dest.writeInt(numOfDuplicates)
        dest.writeString(photoUri)
        dest.writeInt(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Contact> {
        override fun createFromParcel(parcel: Parcel): Contact {
            val contactId = parcel.readLong()
            // The non-null assertion holds because these strings are only written from non-null
            // fields; photoUri is the one nullable string.
            val name = parcel.readString()!!
            val uri = parcel.readString()!!

            val phoneNumbersSize = parcel.readInt()
            val phoneNumbers = ArrayList<PhoneNumber>(phoneNumbersSize)
            for (i in 0 until phoneNumbersSize) {
                phoneNumbers.add(PhoneNumber.createFromParcel(parcel))
            }

            val emailsSize = parcel.readInt()
            val emails = ArrayList<Email>(emailsSize)
            for (i in 0 until emailsSize) {
                emails.add(Email.createFromParcel(parcel))
            }

            val addressesSize = parcel.readInt()
            val addresses = ArrayList<Address>(addressesSize)
            for (i in 0 until addressesSize) {
                addresses.add(Address.createFromParcel(parcel))
            }

            val eventsSize = parcel.readInt()
            val events = ArrayList<Event>(eventsSize)
            for (i in 0 until eventsSize) {
                events.add(Event.createFromParcel(parcel))
            }

            val account = parcel.readString()!!
            val organization = Organization.createFromParcel(parcel)
            val note = parcel.readString()!!
            val numOfDuplicates = parcel.readInt()
            val photoUri = parcel.readString()
            val selected = parcel.readInt() != 0

            return Contact(
                contactId,
                name,
                uri,
                phoneNumbers,
                emails,
                addresses,
                events,
                account,
                organization,
                note,
                numOfDuplicates,
                photoUri,
                selected
            )
        }

        override fun newArray(size: Int): Array<Contact?> {
            return arrayOfNulls(size)
        }
    }
}
