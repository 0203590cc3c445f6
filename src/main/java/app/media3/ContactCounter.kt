/*
 * Counts rows in the device contacts provider for one ContactSource. queryCount asks four helper
 * mappings for the content URI, a one-column projection, the selection and its arguments, then
 * passes them to ContentResolverWrapper.count and maps a null count to -1. The selection and its
 * arguments come from separate methods, so the number of "?" placeholders in one must match the
 * array length in the other.
 */
package app.media3

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.RawContacts
import cs.ContentResolverWrapper
import app.media2.ContactSource
import es.ContactRepository
import java.text.SimpleDateFormat
import java.util.Locale

class ContactCounter(
    private val context: Context,
    private val contentResolver: ContentResolverWrapper,
) : ContactRepository {

    private val dateFormats = arrayOf(
        SimpleDateFormat("yyyy-MM-dd", Locale.US),
        SimpleDateFormat("--MM-dd", Locale.US),
        SimpleDateFormat("MM-dd-yyyy HH:mm:ss zzz", Locale.US),
        SimpleDateFormat("dd-yyyy", Locale.US),
        SimpleDateFormat("yy-MM-dd", Locale.US),
        SimpleDateFormat("yyyy/MM/dd", Locale.US),
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US),
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US),
        SimpleDateFormat("yyyyMMdd", Locale.US),
        SimpleDateFormat("yyyy-MM dd'T'HH:mm:ss.SSS'Z'", Locale.US),
    )

    /**
     * A negative result means the wrapper gave no count, not that there are zero contacts.
     */
    override suspend fun queryCount(contactSource: ContactSource): Int {
        val count = contentResolver.count(
            uri = getContentUri(contactSource),
            projections = arrayOf(getColumnName(contactSource)),
            selection = getSelection(contactSource),
            selectionArgs = getSelectionArgs(contactSource),
        )
        return count ?: -1
    }

    private fun getSelection(contactSource: ContactSource): String? {
        // Each when here is an expression with no else branch, so a new ContactSource value fails
        // to compile until every mapping handles it.
        return when (contactSource) {
            // Together with the argument "0" from getSelectionArgs, this keeps only raw contacts
            // whose CONTACT_ID is greater than 0; the single placeholder pairs with that
            // one-element array.
            ContactSource.RAW_CONTACTS -> RawContacts.CONTACT_ID + "> ?"
            ContactSource.CONTRACT_CONTACT -> null
        }
    }

    private fun getSelectionArgs(contactSource: ContactSource): Array<String>? {
        return when (contactSource) {
            ContactSource.RAW_CONTACTS -> arrayOf("0")
            // No selection means every row at the Contacts URI is counted.
            ContactSource.CONTRACT_CONTACT -> null
        }
    }

    private fun getColumnName(contactSource: ContactSource): String {
        return when (contactSource) {
            ContactSource.RAW_CONTACTS -> RawContacts._ID
            ContactSource.CONTRACT_CONTACT -> ContactsContract.Contacts._ID
        }
    }

    private fun getContentUri(contactSource: ContactSource): Uri {
        return when (contactSource) {
            ContactSource.RAW_CONTACTS -> RawContacts.CONTENT_URI
            ContactSource.CONTRACT_CONTACT -> ContactsContract.Contacts.CONTENT_URI
        }
    }
}
