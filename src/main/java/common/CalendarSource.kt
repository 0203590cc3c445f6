package common

import android.provider.ContactsContract

/**
 * The kinds of contact event the contact cleaner reads; [type] is the contacts provider's value.
 */
enum class CalendarSource(val type: Int) {
    BIRTHDAY(ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY)
}
