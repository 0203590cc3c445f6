/*
 * Writes Contact records into the Android contacts provider. buildInsertOps turns one contact into
 * a raw-contact insert followed by data-row inserts that back-reference it, either in a new list
 * or appended to a shared one. buildOperations gathers the operations of every contact into one
 * batch and applies it through applyAndCollectIds. insertContact applies a single contact alone,
 * reads the new raw contact id from the first result and can then attach a photo through setPhoto.
 * The synchronized methods lock on the writer instance, and every provider write goes through the
 * injected ContactsResolver.
 */
package app.contacts

import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.RawContacts
import app.imaging.BitmapScaler
import com.zalrozo.migration.internal.models.Contact
import java.io.File
import java.io.FileInputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * context is used only for ContactLabels lookups, dataBase carries out every provider write, and
 * bitmapHelper is used only in the photo fallback.
 */
class ContactWriter(
    private val context: Context,
    private val dataBase: ContactsResolver,
    private val bitmapHelper: BitmapScaler,
) : ContactSink {

    /**
     * Synchronized with the other entry points, so concurrent callers on one writer run one at a
     * time; the nested buildInsertOps call re-enters the same lock.
     */
    @Synchronized
    override fun buildOperations(contacts: List<Contact>): List<String> {
        // All contacts go into one shared batch, so one failing operation returns an empty list.
        val insertedContactIds = mutableListOf<String>()
        // Every contact appends to this one list, so the index of each raw-contact insert depends
        // on how many operations the earlier contacts added.
        val operations = arrayListOf<ContentProviderOperation>()

        contacts.forEach { contact -> buildInsertOps(contact, operations) }

        // With an empty contacts list nothing is applied and the empty list is returned.
        if (operations.isNotEmpty()) {
            insertedContactIds.addAll(applyAndCollectIds(operations, contacts))
        }
        return insertedContactIds
    }

    /**
     * Runs one contact in its own batch and reports the outcome as a Boolean; any exception, such
     * as a null uri or a non-numeric id, ends in false.
     */
    @Synchronized
    override fun insertContact(contact: Contact, imagePath: String?): Boolean = runCatching {
        val op = buildInsertOps(contact)
        val results: Array<ContentProviderResult> = dataBase.applyBatch(ContactsContract.AUTHORITY, ArrayList(op))
        // buildInsertOps puts the raw-contact insert at index 0 of a fresh list, so the first
        // result's uri carries the new raw contact id.
        val uri = results[0].uri!!

        val path = uri.path!!
        // The id is parsed only when the uri path names a raw contact; otherwise the call still
        // returns true, but referenceId stays unset and no photo is added.
        if (path.contains("raw_contacts") || path.contains("raw_contact")) {
            // For example, a uri ending in raw_contacts/42 stores 42 in referenceId.
            val contactId: Long = uri.lastPathSegment!!.toLong()
            contact.referenceId = contactId

            // setPhoto catches its own write failures, so a failed photo does not turn the result
            // false.
            if (!imagePath.isNullOrEmpty()) {
                setPhoto(contact.referenceId, File(imagePath))
            }

        }

        true
    }.isSuccess

    /**
     * Ids come from each contact's rId, not from the batch results. Any failure returns an empty
     * list.
     */
    fun applyAndCollectIds(
        operations: List<ContentProviderOperation>,
        contacts: List<Contact>,
    ): List<String> {
        return runCatching {
            dataBase.applyBatch(ContactsContract.AUTHORITY, ArrayList(operations))
            // rId is read after the batch and is not written by anything in this class.
            contacts.map { it.rId }
        }
            .getOrElse { emptyList() }
    }

    /**
     * Builds operations only and makes no provider call; it appends to sharedBatch when one is
     * given, otherwise to a new list, and returns that list.
     */
    @Synchronized
    fun buildInsertOps(
        contact: Contact,
        sharedBatch: MutableList<ContentProviderOperation>? = null,
    ): MutableList<ContentProviderOperation> {

        val operations: MutableList<ContentProviderOperation> = sharedBatch ?: arrayListOf()

        // The raw contact gets null account type and name; the yield flag marks a point where the
        // provider may yield during a long batch.
        val op = ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
            .withValue(RawContacts.ACCOUNT_TYPE, null)
            .withValue(RawContacts.ACCOUNT_NAME, null)
            .withYieldAllowed(true)
            .build()

        operations.add(op)

        // This is the index of the raw-contact insert just added, and every data row below
        // back-references it so that RAW_CONTACT_ID receives that insert's new id. For example,
        // with 7 operations already in the shared batch, the raw insert sits at index 7 and
        // backValue is 7.
        val ref = operations.size - 1
        // ref is at least 0 here because an element was just added, so backValue equals ref.
        val backValue = if (ref >= 0) ref else 0


        // Organization and nickname rows are added only for non-empty values, while the name, note
        // and birthday rows below are always added, even when their fields are empty.
        if (contact.company.isNotEmpty()) {
            operations.add(
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backValue)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, contact.company)
                    .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, contact.jobTitle)
                    .withValue(ContactsContract.CommonDataKinds.Organization.DEPARTMENT, contact.department)
                    .build()
            )
        }
        // The nickname is stored with the custom type, and the nickname text itself serves as its
        // label.
        if (contact.nickName.isNotEmpty()) {
            operations.add(
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backValue)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)
                    .withValue(NICKNAME, contact.nickName)
                    .withValue(ContactsContract.CommonDataKinds.Nickname.TYPE, ContactsContract.CommonDataKinds.Nickname.TYPE_CUSTOM)
                    .withValue(ContactsContract.CommonDataKinds.Nickname.LABEL, contact.nickName)
                    .build())
        }

        operations.add(
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backValue)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, contact.firstName)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, contact.lastName)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME, contact.middleName)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.PREFIX, contact.prefix)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.SUFFIX, contact.sufix)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME, contact.phoneticFirstName)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME, contact.phoneticLastName)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME, contact.phoneticMiddleName)
                .build()
        )

        operations.add(
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backValue)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Note.NOTE, contact.note)
                .build()
        )


        // Birthday: epoch seconds from i(), otherwise the date string from h()
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // birthdaySeconds holds epoch seconds as text: "86400" becomes 86,400,000 ms, which is
        // 1970-01-02 in UTC, although formatter uses the device's default time zone. Non-numeric
        // text yields null.
        val lastUpdated = if (contact.birthdaySeconds.isNotEmpty()) {
            runCatching {
                formatter.format(Date(contact.birthdaySeconds.toLong() * 1000))
            }.getOrNull()
        } else null

        // This runs when the seconds are empty or unparseable: birthday in the form "03-15-1990
        // 12:00:00 GMT" is reformatted to yyyy-MM-dd, and a parse failure leaves null.
        val dateOfUpdateProperly = lastUpdated ?: runCatching {
            val parser = SimpleDateFormat("MM-dd-yyyy HH:mm:ss zzz", Locale.US)
            parser.parse(contact.birthday)?.let { formatter.format(it) }
        }.getOrNull()

        // The birthday row is added even when both sources fail, and then it carries a null
        // START_DATE.
        operations.add(
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backValue)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Event.TYPE, ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY)
                .withValue(ContactsContract.CommonDataKinds.Event.START_DATE, dateOfUpdateProperly)
                .build()
        )

        // Each date map needs a non-empty "value" of epoch seconds; a non-numeric value throws
        // inside runCatching, and only that event is dropped.
        for (ev in contact.arrDates) {
            val type = ev["type"]
            val raw = ev["value"]
            if (raw == null) continue
            if (raw.isEmpty()) continue
            runCatching {
                val ts = raw.toLong()
                val ms = ts * 1000
                val d = Date(ms)
                val formattedEvent = formatter.format(d)
                // Characters up to and including space are trimmed and case is ignored, so "
                // Anniversary " maps to TYPE_ANNIVERSARY, "OTHER" and null map to TYPE_OTHER, and
                // "graduation" maps to TYPE_CUSTOM.
                val eventKind = when {
                    type == null -> ContactsContract.CommonDataKinds.Event.TYPE_OTHER
                    type.trim { it <= ' ' }.equals("anniversary", ignoreCase = true) -> ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY
                    type.trim { it <= ' ' }.equals("other", ignoreCase = true) -> ContactsContract.CommonDataKinds.Event.TYPE_OTHER
                    else -> ContactsContract.CommonDataKinds.Event.TYPE_CUSTOM
                }
                // LABEL receives the raw type string for every kind, not only for TYPE_CUSTOM.
                operations.add(
                    ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backValue)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Event.TYPE, eventKind)
                        .withValue(ContactsContract.CommonDataKinds.Event.LABEL, type)
                        .withValue(ContactsContract.CommonDataKinds.Event.START_DATE, formattedEvent)
                        .build()
                )
            }
        }

        // Phone, email, relation, IM and website rows are added for every map, with no check for
        // an empty or missing value. The phone's free-text type is mapped by ContactLabels, and
        // the raw text is kept as LABEL only when the mapping gives TYPE_CUSTOM.
        contact.arrPhones.forEach { phone ->
            val type = ContactLabels.getPhoneType(context, phone["type"])
            operations.add(
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backValue)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(PHONE, phone["value"])
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, type)
                    .withValue(ContactsContract.CommonDataKinds.Phone.LABEL, if (type == ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM) phone["type"] else null)
                    .build())

        }

        // Emails follow the phone pattern, and the raw type becomes LABEL only for
        // Email.TYPE_CUSTOM.
        contact.arrEmails.forEach { email ->
            val type = ContactLabels.getEmailType(context, email["type"])
            operations.add(
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backValue)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.DATA, email["value"])
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE, type)
                    .withValue(ContactsContract.CommonDataKinds.Email.LABEL, if (type == ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM) email["type"] else null)
                    .build()
            )
        }

        contact.arrRelations.forEach { relation ->
            val type = ContactLabels.getRelationType(context, relation["type"])
            operations.add(
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backValue)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Relation.NAME, relation["value"])
                    .withValue(ContactsContract.CommonDataKinds.Relation.TYPE, type)
                    .withValue(ContactsContract.CommonDataKinds.Relation.LABEL, if (type == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_CUSTOM) relation["type"] else null)
                    .build()
            )
        }

        // When getImProtocol returns PROTOCOL_CUSTOM, the raw type text is stored as
        // CUSTOM_PROTOCOL.
        contact.arrIMs.forEach { im ->
            val protocol = ContactLabels.getImProtocol(context, im["type"])
            operations.add(
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backValue)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Im.DATA, im["value"])
                    .withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, protocol)
                    .withValue(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL, if (protocol == ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM) im["type"] else null)
                    .build())
        }

        // Website rows set no LABEL, so a custom type's text is not kept.
        contact.arrURLs.forEach { website ->
            operations.add(
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backValue)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Website.DATA, website["value"])
                    .withValue(ContactsContract.CommonDataKinds.Website.TYPE, ContactLabels.getWebsiteType(context, website["type"]))
                    .build()
            )
        }

        // Addresses are objects rather than maps; their type string is mapped and kept as LABEL
        // only when the mapping gives TYPE_CUSTOM.
        contact.arrAddresses.forEach { address ->
            val structuredType = ContactLabels.getStructuredPostalType(context, address.type)
            operations.add(
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backValue)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, structuredType)
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.LABEL, if (structuredType == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_CUSTOM) address.type else null)
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET, address.street)
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.CITY, address.city)
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.REGION, address.state)
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, address.zip)
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, address.country)
                    .build()
            )
        }

        // When sharedBatch was given, this is that same list, now holding the added operations.
        return operations
    }

    /**
     * Tries to write the file's full bytes into the raw contact's display-photo directory; if that
     * throws, it stores a scaled copy as a Photo data row instead. Failures in both paths are
     * swallowed.
     */
    @Synchronized
    fun setPhoto(id: Long, file: File) {
        // File.length also reports 0 for a missing file, so nothing is written in that case.
        if (file.length() <= 0) return
        val photoUri = Uri.withAppendedPath(
            ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, id),
            ContactsContract.RawContacts.DisplayPhoto.CONTENT_DIRECTORY)
        // openAssetFile is handed copyFileToDescriptor to stream the file into the descriptor it
        // opens in read-write mode.
        runCatching { dataBase.openAssetFile(photoUri!!, "rw") { copyFileToDescriptor(file, it) } }
            .onFailure {
                // Fall back to a scaled thumbnail stored in the data table
                runCatching {
                    // decodeFile returns null for a file it cannot decode; the !! then throws, and
                    // the inner runCatching drops the photo.
                    val bitmap = BitmapFactory.decodeFile(file.path)
                    val scaledBitmap = bitmapHelper.scale(bitmap!!, 512, 512, true)
                    val values = ContentValues().apply {
                        put(ContactsContract.Data.RAW_CONTACT_ID, id)
                        put(ContactsContract.Contacts.Photo.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                        put(ContactsContract.CommonDataKinds.Photo.PHOTO, bitmapHelper.toBytes(scaledBitmap))
                    }
                    // Any error here is swallowed as well, so the caller learns nothing of a
                    // failed photo.
                    dataBase.insertRow(ContactsContract.Data.CONTENT_URI, values)
                }
            }
    }

    /**
     * use closes both streams even when the copy throws, and the exception still reaches
     * setPhoto's runCatching.
     */
    private fun copyFileToDescriptor(source: File, desc: AssetFileDescriptor) {
        FileInputStream(source).use { inputStream ->
            desc.createOutputStream().use { output -> inputStream.copyTo(output) }
        }
    }

    companion object {
        /**
         * NICKNAME and PHONE both alias DATA1; what that column holds depends on each row's
         * MIMETYPE.
         */
        private const val NICKNAME = ContactsContract.Data.DATA1
        private const val PHONE = ContactsContract.Data.DATA1
    }
}
