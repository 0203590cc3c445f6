/*
 * Reads, writes and deletes device contacts through the Android contacts provider and lists the
 * accounts that hold them. Three loading flows query the Data table, fold its rows into one
 * Contact per contact id with parseContactRow, and emit progress followed by the finished list.
 * Inserts and restores go through buildInsertOperations, which first picks a target account with
 * resolveTargetAccount and then queues one raw-contact insert plus data-row inserts that refer
 * back to it. Deletes run in chunks of 500 ids. The account listing combines syncable device
 * accounts with account names and types found in the provider's own tables.
 */
package appinfo

import accounts.AccountInfo
import android.accounts.Account
import android.accounts.AccountManager
import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.Context
import android.content.OperationApplicationException
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.RemoteException
import android.provider.ContactsContract
import androidx.core.content.ContextCompat
import com.brabedor.module.contactcleanupcore.features.backupandrestore.model.BackupContact
import com.brabedor.module.contactcleanupcore.models.Address
import com.brabedor.module.contactcleanupcore.models.Contact
import com.brabedor.module.contactcleanupcore.models.Email
import com.brabedor.module.contactcleanupcore.models.Event
import com.brabedor.module.contactcleanupcore.models.Organization
import com.brabedor.module.contactcleanupcore.models.PhoneNumber
import datasource.AppContactsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import logging2.Logger
import repository.ContactRepository
import state.ContactsResult
import app.resources3.DrawableIds
import utils.dpToPx
import utils.getStringByColumn
import kotlin.math.truncate

/**
 * Implements AppContactsManager on top of ContentResolver and AccountManager; the only state is
 * the injected context and repository, so every call queries the provider afresh.
 */
class ContactDataStore(
    private val context: Context,
    private val contactRepository: ContactRepository,
) : AppContactsManager {
    /**
     * Last step of resolveTargetAccount; any exception, for example from AccountManager, falls
     * back to Local instead of failing the insert.
     */
    private fun legacyFallbackAccount(): TargetAccount =
        try {
            val manager = AccountManager.get(context)
            // Prefer a Google account, otherwise the first account that syncs contacts
            val account = manager.getAccountsByType("com.google").firstOrNull()
                ?: manager.accounts.firstOrNull {
                    // getIsSyncable returns a positive value for syncable, 0 for not syncable and
                    // a negative value for unknown, so only accounts known to be syncable qualify
                    // here.
                    ContentResolver.getIsSyncable(it, ContactsContract.AUTHORITY) > 0
                }
            // With no Google account and no syncable account, the contact is written without an
            // account (Local).
            if (account != null) {
                TargetAccount.Named(account.name, account.type)
            } else {
                TargetAccount.Local
            }
        } catch (e: Exception) {
            Logger.logError(e, "Failed to resolve legacy fallback account")
            TargetAccount.Local
        }

    /**
     * Chooses the account in three steps, stopping at the first that gives an answer: an account
     * label parsed from the contact, then the platform default for new contacts on API 36 and
     * later, then the legacy fallback. For example, "Backup (com.google)" is resolved at step one,
     * while "PHONE" or null goes on to step two.
     */
    private fun resolveTargetAccount(account: String?): TargetAccount {
        parseProvidedAccount(account)?.let { return it }
        // defaultAccountForNewContacts also checks the SDK level, so this guard only skips the
        // reflective call on older devices.
        if (Build.VERSION.SDK_INT >= 36) {
            defaultAccountForNewContacts()?.let { return it }
        }
        return legacyFallbackAccount()
    }

    /**
     * Sends one batch to the contacts provider; RemoteException and OperationApplicationException
     * are printed, not rethrown, so a failed batch is dropped and the caller goes on with the next
     * contacts.
     */
    private fun applyBatchOperations(ops: ArrayList<ContentProviderOperation>) {
        try {
            context.contentResolver.applyBatch(ContactsContract.AUTHORITY, ops)
        } catch (e: RemoteException) {
            e.printStackTrace()
        } catch (e: OperationApplicationException) {
            e.printStackTrace()
        } finally {
            // Runs whether or not the batch succeeded, so the caller's shared buffer is always
            // empty afterwards and the back-reference indexes of the next contact start again from
            // 0.
            ops.clear()
        }
    }

    /**
     * Appends to ops the inserts for one contact: first the raw contact, then its data rows, each
     * tied to the raw contact by a back reference to that insert's index in the same batch.
     * Because the index is taken from ops.size, several contacts can share one buffer, as long as
     * the buffer is applied only between contacts and never in the middle of one.
     */
    private fun buildInsertOperations(
        ops: ArrayList<ContentProviderOperation>,
        contact: Contact,
        photo: ByteArray?,
    ) {
        // Local maps to null account name and type, which creates the raw contact without an
        // account.
        val (accountName, accountType) = when (val target = resolveTargetAccount(contact.account)) {
            is TargetAccount.Named -> target.name to target.type
            is TargetAccount.Local -> null to null
        }
        // Index of the raw contact insert that the data rows refer back to
        val rawContactIndex = ops.size
        // This insert must come first for this contact: insertContact reads result[0] as the new
        // raw contact's URI.
        ops.add(
            ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue("account_name", accountName)
                .withValue("account_type", accountType)
                .build(),
        )
        // The photo bytes go into data15 of a photo row marked super primary; insertContact always
        // passes null here, so only restores from writeContacts carry a photo.
        if (photo != null) {
            ops.add(
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference("raw_contact_id", rawContactIndex)
                    .withValue("is_super_primary", 1)
                    .withValue("mimetype", "vnd.android.cursor.item/photo")
                    .withValue("data15", photo)
                    .build(),
            )
        }
        // One phone row per number, with data1 holding the number as stored and data2 its type
        // code.
        if (contact.phoneNumbers.isNotEmpty()) {
            for (number in contact.phoneNumbers) {
                ops.add(
                    ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference("raw_contact_id", rawContactIndex)
                        .withValue("mimetype", "vnd.android.cursor.item/phone_v2")
                        .withValue("data1", number.value)
                        .withValue("mimetype", "vnd.android.cursor.item/phone_v2")
                        .withValue("data2", number.type)
                        .build(),
                )
            }
        }
        if (contact.events.isNotEmpty()) {
            for (event in contact.events) {
                ops.add(
                    ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference("raw_contact_id", rawContactIndex)
                        .withValue("mimetype", "vnd.android.cursor.item/contact_event")
                        .withValue("data1", event.value)
                        .withValue("mimetype", "vnd.android.cursor.item/contact_event")
                        .withValue("data2", event.type)
                        .build(),
                )
            }
        }
        // An empty name writes no name row; the name string is put into data1, the display-name
        // column of the name row.
        if (contact.name.isNotEmpty()) {
            ops.add(
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference("raw_contact_id", rawContactIndex)
                    .withValue("mimetype", "vnd.android.cursor.item/name")
                    .withValue("data1", contact.name)
                    .build(),
            )
        }
        if (contact.emails.isNotEmpty()) {
            for (email in contact.emails) {
                ops.add(
                    ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference("raw_contact_id", rawContactIndex)
                        .withValue("mimetype", "vnd.android.cursor.item/email_v2")
                        .withValue("data1", email.value)
                        .withValue("mimetype", "vnd.android.cursor.item/email_v2")
                        .withValue("data2", email.type)
                        .build(),
                )
            }
        }
        // Each address becomes one postal row carrying the separate parts (PO box, street, city,
        // region, post code, country) along with the formatted value in data1 and the type in
        // data2.
        if (contact.addresses.isNotEmpty()) {
            for (address in contact.addresses) {
                ops.add(
                    ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference("raw_contact_id", rawContactIndex)
                        .withValue("mimetype", "vnd.android.cursor.item/postal-address_v2")
                        .withValue("data5", address.poBox)
                        .withValue("mimetype", "vnd.android.cursor.item/postal-address_v2")
                        .withValue("data4", address.street)
                        .withValue("mimetype", "vnd.android.cursor.item/postal-address_v2")
                        .withValue("data7", address.city)
                        .withValue("mimetype", "vnd.android.cursor.item/postal-address_v2")
                        .withValue("data8", address.region)
                        .withValue("mimetype", "vnd.android.cursor.item/postal-address_v2")
                        .withValue("data9", address.postCode)
                        .withValue("mimetype", "vnd.android.cursor.item/postal-address_v2")
                        .withValue("data10", address.country)
                        .withValue("mimetype", "vnd.android.cursor.item/postal-address_v2")
                        .withValue("data1", address.value)
                        .withValue("mimetype", "vnd.android.cursor.item/postal-address_v2")
                        .withValue("data2", address.type)
                        .build(),
                )
            }
        }
        if (contact.note.isNotEmpty()) {
            ops.add(
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference("raw_contact_id", rawContactIndex)
                    .withValue("mimetype", "vnd.android.cursor.item/note")
                    .withValue("data1", contact.note)
                    .build(),
            )
        }
        // The organization row is written only when company is non-empty, so a title or department
        // without a company is not saved.
        if (contact.organization.company.isNotEmpty()) {
            ops.add(
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference("raw_contact_id", rawContactIndex)
                    .withValue("mimetype", "vnd.android.cursor.item/organization")
                    .withValue("data1", contact.organization.company)
                    .withValue("mimetype", "vnd.android.cursor.item/organization")
                    .withValue("data4", contact.organization.title)
                    .withValue("mimetype", "vnd.android.cursor.item/organization")
                    .withValue("data5", contact.organization.department)
                    .build(),
            )
        }
    }

    /**
     * Parses an account label of the form "name (type)", or an e-mail address as a Google account.
     */
    private fun parseProvidedAccount(account: String?): TargetAccount.Named? {
        // "PHONE" is the label parseContactRow gives to rows that have no account name, so it
        // means no account here, as do null and blank input.
        if (account == null || account.isBlank() || account == "PHONE") return null
        return try {
            // A label containing " (" must match the whole pattern or nothing is returned, even if
            // it also contains "@". Because the first group is greedy, "a (b) (c)" parses as name
            // "a (b)" and type "c", while "x (y" gives null.
            if (account.contains(" (")) {
                val match = Regex("^(.+) \\(([^)]+)\\)$").matchEntire(account.trim())
                if (match != null) {
                    TargetAccount.Named(match.groupValues[1], match.groupValues[2])
                } else {
                    null
                }
            } else if (account.contains("@")) {
                TargetAccount.Named(account, "com.google")
            } else {
                null
            }
        } catch (e: Exception) {
            Logger.logWarning(e, "Failed to parse provided account: $account")
            null
        }
    }

    /**
     * Merges one Data row into the Contact for the row's contact id and returns that Contact; the
     * caller stores it back in the map. The first row seen for an id fixes its name, URI, account
     * and photo URI, and later rows only add or overwrite detail fields. Index parameters come
     * from the caller so each column is looked up once per query, not once per row.
     */
    private fun parseContactRow(
        cursor: Cursor,
        contacts: Map<Long, Contact>,
        mimetypeIdx: Int,
        contactIdIdx: Int,
        accountNameIdx: Int,
        typeIdx: Int,
        photoUriIdx: Int,
        lookupIdx: Int,
        data1Idx: Int,
        countryIdx: Int,
        poBoxIdx: Int,
        cityIdx: Int,
        regionIdx: Int,
        streetIdx: Int,
        postCodeIdx: Int,
        departmentIdx: Int,
        titleIdx: Int,
    ): Contact {
        // These two indexes are looked up on every row and throw if the query did not return the
        // columns.
        val displayNameIdx = cursor.getColumnIndexOrThrow("display_name")
        val displayNameSourceIdx = cursor.getColumnIndexOrThrow("display_name_source")
        val mimetype = cursor.getString(mimetypeIdx)
        val contactId = cursor.getLong(contactIdIdx)
        // A row with no account name is labelled "PHONE", the same label parseProvidedAccount
        // treats as no account.
        val account = cursor.getString(accountNameIdx) ?: "PHONE"
        val type = cursor.getInt(typeIdx)
        // All three labels come from the same data2 type code whatever the row's mimetype; only
        // the one matching the mimetype below is used.
        val phoneLabel =
            ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.resources, type, "") as String
        val emailLabel =
            ContactsContract.CommonDataKinds.Email.getTypeLabel(context.resources, type, "") as String
        val addressLabel =
            ContactsContract.CommonDataKinds.StructuredPostal.getTypeLabel(context.resources, type, "") as String

        // A contact id already seen reuses the existing object, so its lists keep growing across
        // rows.
        var contact = contacts[contactId]
        if (contact == null) {
            // 40: display name taken from the structured name
            val name = if (cursor.getInt(displayNameSourceIdx) == 40) {
                (if (cursor.isNull(displayNameIdx)) null else cursor.getString(displayNameIdx)) ?: ""
            } else {
                ""
            }
            val lookupKey = cursor.getString(lookupIdx)
            // A lookup-key URI is preferred; a positive id gives an id-based URI instead, and with
            // neither the URI stays empty.
            val uri = if (!lookupKey.isNullOrEmpty()) {
                Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey).toString()
            } else if (contactId > 0L) {
                "content://com.android.contacts/contacts/$contactId"
            } else {
                ""
            }
            val photoUri = cursor.getString(photoUriIdx)
            contact = Contact(
                contactId,
                name,
                uri,
                arrayListOf(),
                arrayListOf(),
                arrayListOf(),
                arrayListOf(),
                account,
                Organization(),
                "",
                photoUri = photoUri,
            )
        }

        // Can be null; the email and phone branches assert non-null, so a null value there throws
        // inside the try and the row is skipped.
        val data1 = cursor.getString(data1Idx)
        try {
            when (mimetype) {
                "vnd.android.cursor.item/email_v2" -> {
                    contact.emails.add(Email(data1!!, type, emailLabel))
                    // Duplicate email values are dropped and the first one kept, so two rows
                    // holding the same address leave one entry.
                    contact.emails = contact.emails.distinctBy { it.value } as MutableList<Email>
                }

                "vnd.android.cursor.item/contact_event" -> {
                    // Events with no value are ignored, and events are not deduplicated.
                    if (data1 != null) {
                        contact.events.add(Event(data1, type))
                    }
                }

                "vnd.android.cursor.item/note" -> {
                    // Only one note is kept per contact; a later note row replaces an earlier one.
                    contact.note = data1 ?: ""
                }

                "vnd.android.cursor.item/postal-address_v2" -> {
                    val country = cursor.getString(countryIdx)
                    val poBox = cursor.getString(poBoxIdx)
                    val city = cursor.getString(cityIdx)
                    val region = cursor.getString(regionIdx)
                    val street = cursor.getString(streetIdx)
                    val postCode = cursor.getString(postCodeIdx)
                    contact.addresses.add(
                        Address(data1, type, addressLabel, country, city, poBox, region, street, postCode),
                    )
                }

                "vnd.android.cursor.item/phone_v2" -> {
                    // Only spaces are removed, so "+1 555 0100" becomes "+15550100" while dashes
                    // and brackets stay.
                    val normalized = data1!!.replace(" ", "")
                    contact.phoneNumbers.add(PhoneNumber(data1, type, phoneLabel, normalized))
                    // Deduplication uses the raw value, not the normalized one, so "555 0100" and
                    // "5550100" are both kept.
                    contact.phoneNumbers = contact.phoneNumbers.distinctBy { it.value } as MutableList<PhoneNumber>
                }

                "vnd.android.cursor.item/organization" -> {
                    val department = cursor.getString(departmentIdx) ?: ""
                    val title = cursor.getString(titleIdx) ?: ""
                    // A contact keeps one organization; the last organization row read overwrites
                    // the fields of earlier ones.
                    contact.organization.company = data1 ?: ""
                    contact.organization.department = department
                    contact.organization.title = title
                }
            }
        } catch (e: Exception) {
            // Any failure affects only this row; the contact built so far is still returned and
            // stored.
            e.printStackTrace()
        }
        return contact
    }

    /**
     * Loads only contacts whose last-updated timestamp is later than the given one, passed as a
     * bound argument. Unlike the two full loads, it does not add contacts that have no phone
     * number.
     */
    override fun observeContactsChangedSince(timestamp: Long): Flow<ContactsResult> = flow {
        var lastProgress = 0f
        emit(ContactsResult.ProgressState(lastProgress))
        val query = "contact_last_updated_timestamp > ?"
        val args = arrayOf(timestamp.toString())

        val cursor = context.contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            null,
            query,
            args,
            null,
        )

        // With no cursor, only the initial 0 progress is emitted; no Loaded result follows.
        if (cursor == null) {
            return@flow
        }

        val contacts = linkedMapOf<Long, Contact>()
        val mimetypeIdx = cursor.getColumnIndex(ContactsContract.Data.MIMETYPE)
        val ciIdx = cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID)
        val accountNameIdx = cursor.getColumnIndex("account_name")
        val typeIdx = cursor.getColumnIndex("data2")
        val data1Idx = cursor.getColumnIndex("data1")
        val lookupIdx = cursor.getColumnIndex("lookup")
        val titleIdx = cursor.getColumnIndex("data4")
        val departmentIdx = cursor.getColumnIndex("data5")
        val streetIdx = cursor.getColumnIndex("data4")
        val poBoxIdx = cursor.getColumnIndex("data5")
        val countryIdx = cursor.getColumnIndex("data10")
        val cityIdx = cursor.getColumnIndex("data7")
        val regionIdx = cursor.getColumnIndex("data8")
        val postCodeIdx = cursor.getColumnIndex("data9")
        // Throws, after closing the cursor, if photo_uri is missing; this runs before the
        // try/finally, which would otherwise leave the cursor open.
        val photoUriIdx = cursor.columnIndexOrClose("photo_uri")

        try {
            while (cursor.moveToNext()) {
                val contact = parseContactRow(
                    cursor,
                    contacts,
                    mimetypeIdx,
                    ciIdx,
                    accountNameIdx,
                    typeIdx,
                    photoUriIdx,
                    lookupIdx,
                    data1Idx,
                    countryIdx,
                    poBoxIdx,
                    cityIdx,
                    regionIdx,
                    streetIdx,
                    postCodeIdx,
                    departmentIdx,
                    titleIdx,
                )
                // Storing the returned object is what adds a new contact id to the map; for ids
                // already present it writes back the same object.
                contacts[contact.contactId] = contact

                // Position is 0-based, so with 4 rows the values are 0, 25, 50 and 75; 0 never
                // passes the first check, so 25, 50 and 75 are emitted and the final 100 comes
                // after the loop.
                val progress = cursor.position.toFloat() / cursor.count * 100
                if (progress > lastProgress) {
                    lastProgress = progress
                    emit(ContactsResult.ProgressState(truncate(progress)))
                }
            }
        } catch (e: Exception) {
            // After an error the flow still goes on to emit 100 and a Loaded list holding the
            // contacts parsed before the failure.
            emit(ContactsResult.ErrorState(e.message ?: "Unknown Error"))
            Logger.logThrowable(e)
        } finally {
            cursor.close()
        }

        emit(ContactsResult.ProgressState(100F))
        emit(ContactsResult.Loaded(contacts.values.toList()))
    }.flowOn(Dispatchers.IO)

    /**
     * Reads contact ids from the deleted-contacts table whose deletion timestamp is later than the
     * given one; it returns an empty list if the query yields no cursor.
     */
    override fun getDeletedContactIds(timestamp: Long): List<Long> {
        val ids = mutableListOf<Long>()
        val query = "contact_deleted_timestamp > ?"
        val args = arrayOf(timestamp.toString())
        val cursor = context.contentResolver.query(
            ContactsContract.DeletedContacts.CONTENT_URI,
            arrayOf(ContactsContract.DeletedContacts.CONTACT_ID),
            query,
            args,
            null,
        )
        cursor?.use {
            while (it.moveToNext()) {
                ids.add(it.getLong(0))
            }
        }
        return ids
    }

    /**
     * Loads every Data row into contacts and emits progress, then tops up the result with contacts
     * that have no phone number. This is the same flow as observeAllContacts, but this method is
     * not a suspend function.
     */
    override fun observeContactsProgress(): Flow<ContactsResult> =
        flow {
            var lastProgress = 0f

            emit(ContactsResult.ProgressState(lastProgress))

            val cursor = context.contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                null,
                null,
                null,
                null,
            )

            if (cursor == null) {
                return@flow
            }

            val contacts = linkedMapOf<Long, Contact>()
            val mimetypeIdx = cursor.getColumnIndex(ContactsContract.Data.MIMETYPE)
            val ciIdx = cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID)
            val accountNameIdx = cursor.getColumnIndex("account_name")
            val typeIdx = cursor.getColumnIndex("data2")
            val data1Idx = cursor.getColumnIndex("data1")
            val lookupIdx = cursor.getColumnIndex("lookup")
            val titleIdx = cursor.getColumnIndex("data4")
            val departmentIdx = cursor.getColumnIndex("data5")
            val streetIdx = cursor.getColumnIndex("data4")
            val poBoxIdx = cursor.getColumnIndex("data5")
            val countryIdx = cursor.getColumnIndex("data10")
            val cityIdx = cursor.getColumnIndex("data7")
            val regionIdx = cursor.getColumnIndex("data8")
            val postCodeIdx = cursor.getColumnIndex("data9")
            // Index lookups use getColumnIndex, which returns -1 for a missing column, so only
            // photo_uri stops the load when absent.
            val photoUriIdx = cursor.columnIndexOrClose("photo_uri")

            try {
                while (cursor.moveToNext()) {
                    val contact = parseContactRow(
                        cursor,
                        contacts,
                        mimetypeIdx,
                        ciIdx,
                        accountNameIdx,
                        typeIdx,
                        photoUriIdx,
                        lookupIdx,
                        data1Idx,
                        countryIdx,
                        poBoxIdx,
                        cityIdx,
                        regionIdx,
                        streetIdx,
                        postCodeIdx,
                        departmentIdx,
                        titleIdx,
                    )
                    contacts[contact.contactId] = contact

                    val progress = cursor.position.toFloat() / cursor.count * 100
                    if (progress > lastProgress) {
                        lastProgress = progress
                        emit(ContactsResult.ProgressState(truncate(progress)))
                    }
                }
            } catch (e: Exception) {
                emit(ContactsResult.ErrorState(e.message ?: "Unknown Error"))
                Logger.logThrowable(e)
            } finally {
                cursor.close()
            }

            // Condition for deciding NoPhone
            val validContactCount = countContacts()
            // Contacts that have no Data rows never appear in the map, so the map can hold fewer
            // entries than the Contacts table. When the two counts differ, readNoPhoneContacts
            // adds the missing contacts that have no phone number.
            if (validContactCount != contacts.values.size) {
                readNoPhoneContacts(contacts)
            }

            emit(ContactsResult.ProgressState(100F))
            emit(ContactsResult.Loaded(contacts.values.toList()))
        }.flowOn(Dispatchers.IO)

    /**
     * Starts with the device accounts whose contacts sync state is exactly 1, then adds accounts
     * seen in the Groups, Settings and RawContacts tables that are not device accounts.
     */
    override suspend fun getAccounts2(): List<AccountInfo> {
        val accounts = mutableListOf<AccountInfo>()
        val accountManager: AccountManager = AccountManager.get(context)
        val accountList: Array<Account> = accountManager.accounts

        // Sync-enabled accounts
        for (account in accountList) {
            val isSyncable = ContentResolver.getIsSyncable(account, ContactsContract.AUTHORITY)
            // Unlike legacyFallbackAccount, which accepts any positive value, this requires
            // exactly 1.
            if (isSyncable == 1) {
                var accountLabel = account.name
                if (account.type == "org.telegram.messenger") {
                    accountLabel = "$accountLabel (Telegram)"
                }
                accounts.add(AccountInfo(account.name, account.type, accountLabel))
            }
        }

        // Accounts that only appear in the contact data, not among the device accounts
        val accountsFromOtherApps = collectAllAccounts()
        // Entries with an empty name or type are dropped, as are device accounts, so a device
        // account that is not syncable appears in neither part of the list.
        val cleanFormattedAccountsFromOtherApps =
            accountsFromOtherApps.filter { account ->
                account.name.isNotEmpty() && account.accountType.isNotEmpty() && !accountList.contains(
                    Account(
                        account.name,
                        account.accountType,
                    ),
                )
            }
        accounts.addAll(cleanFormattedAccountsFromOtherApps)
        return accounts
    }

    /**
     * Deletes raw contacts by _id in chunks of 500; for example, 1200 ids run as three deletes of
     * 500, 500 and 200. Returns true for an empty array, and false if any chunk throws or finds no
     * content resolver.
     */
    override suspend fun deleteRawContacts(ids: Array<String>): Boolean {
        if (ids.isEmpty()) return true
        // With the sync-adapter flag the provider removes the rows outright instead of only
        // flagging them for deletion.
        val uri = ContactsContract.RawContacts.CONTENT_URI.buildUpon()
            .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
            .build()

        // Delete in chunks of 500

        var allSuccessful = true
        // Each chunk builds its own "_id IN (?,?,…)" selection with one placeholder per id, which
        // keeps each delete to at most 500 bound arguments.
        val allChunks = ids.toList().chunked(500)
        for (chunk in allChunks) {
            try {
                val placeholder = chunk.joinToString(",") { "?" }
                val selection = "${ContactsContract.RawContacts._ID} IN ($placeholder)"
                val rowsAffected = context.contentResolver?.delete(uri, selection, chunk.toTypedArray())
                // A delete that matches zero rows still counts as success; only a missing resolver
                // or an exception sets the flag to false.
                if (rowsAffected == null) {
                    allSuccessful = false
                }
            } catch (e: Exception) {
                Logger.logError(e, "Error deleting raw contact chunk")
                allSuccessful = false
            }
        }
        return allSuccessful
    }

    /**
     * Counts rows of the Contacts table on the IO dispatcher, and returns 0 when no resolver or
     * cursor is available.
     */
    override suspend fun countContacts() =
        withContext(Dispatchers.IO) {
            var contacts = 0
            val cursor = context.contentResolver?.query(
                ContactsContract.Contacts.CONTENT_URI,
                arrayOf(ContactsContract.Contacts._ID),
                null,
                null,
                null,
            )
            // Only the row count is read; use closes the cursor.
            cursor?.use {
                contacts = it.count
            }
            return@withContext contacts
        }

    /**
     * Inserts one contact in a single batch and returns its aggregate contact id as an Int, or
     * null if the batch fails or the new row cannot be read back.
     */
    override suspend fun insertContact(contact: Contact): Int? {
        val ops = arrayListOf<ContentProviderOperation>()
        // The buffer starts empty, so the raw-contact insert is at index 0 and the back references
        // point to 0.
        buildInsertOperations(ops, contact, null)

        try {
            val result = context.contentResolver.applyBatch(ContactsContract.AUTHORITY, ops)

            // result[0] belongs to the raw-contact insert; its URI addresses the new raw contact
            // row.
            val insertedUri = result[0].uri ?: return null

            // The provider assigns the raw contact to an aggregate contact, so the id is read back
            // by querying contact_id on that row.
            val cursor = context.contentResolver.query(
                insertedUri,
                arrayOf(ContactsContract.RawContacts.CONTACT_ID),
                null,
                null,
                null,
            ) ?: return null

            // Reads the first row; the returned value is the id converted with toInt.
            cursor.use {
                it.moveToNext()
                val cid = it.getLong(0)
                return cid.toInt()
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
            Logger.logInfo(e.localizedMessage)
            return null
        } catch (e: OperationApplicationException) {
            e.printStackTrace()
            Logger.logInfo(e.localizedMessage)
            return null
        }
    }

    /**
     * Builds one AppDisplayInfo per account type that holds data for the contact. Rows without an
     * account name or data1 are skipped; each value has everything from a fixed suffix onward
     * removed, and a value already recorded for that type is not added again.
     */
    override suspend fun loadContactSources(contactId: Long): List<AppDisplayInfo> {
        // Key: account type, value: (data, account name, mimetype) entries
        val accountMap = mutableMapOf<String, ArrayList<Triple<String, String, String>>>()

        context.contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            arrayOf(
                ContactsContract.Data.MIMETYPE,
                ContactsContract.Data.DATA1,
                "account_name",
                "account_type",
            ),
            "${ContactsContract.Data.CONTACT_ID} = ?",
            arrayOf(contactId.toString()),
            null,
        )?.use { dataCursor ->
            val mimeIdx = dataCursor.getColumnIndex(ContactsContract.Data.MIMETYPE)
            val natIdx = dataCursor.getColumnIndex(ContactsContract.Data.DATA1)
            val anIdx = dataCursor.getColumnIndex("account_name")
            val atIdx = dataCursor.getColumnIndex("account_type")

            while (dataCursor.moveToNext()) {
                val mime = dataCursor.getString(mimeIdx)
                val accountName = dataCursor.getString(anIdx)
                val natData1 = dataCursor.getString(natIdx)
                val accountType = dataCursor.getString(atIdx)

                // Both the account name and the data value must be present for the row to count
                // toward a source.
                if (!accountName.isNullOrEmpty() && !natData1.isNullOrEmpty()) {
                    // substringBefore returns the whole string when the suffix is absent, so other
                    // values pass through unchanged.
                    val contactInfo = Triple(
                        natData1.substringBefore("@s.whatsapp.net"),
                        accountName,
                        mime,
                    )

                    // The list is read, extended and stored again so that the first row of an
                    // account type creates its entry.
                    val tmps = accountMap[accountType] ?: arrayListOf()
                    // Guard against duplicates: only add if no entry with the same data exists
                    if (!tmps.any { it.first == contactInfo.first }) {
                        tmps.add(contactInfo)
                    }
                    accountMap[accountType] = tmps
                }
            }
        }

        // Map accounts to AppDisplayInfo
        return accountMap.map { (accountType, contactTriples) ->
            AppDisplayInfo(
                contactTriples.firstOrNull()?.second ?: "",
                accountType,
                contactTriples.firstOrNull()?.third ?: "",
                loadAccountIcon(accountType),
                contactTriples.map { it.first },
            )
        }
    }

    /**
     * Restores backup contacts, emitting 0 and then the running count after each contact is
     * queued. Operations build up in one shared buffer that is applied once it holds 450 or more;
     * because the check runs only between contacts, one contact's rows never span two batches.
     */
    override suspend fun writeContacts(contacts: List<BackupContact>): Flow<Int> =
        flow {
            emit(0)

            val allOperations = arrayListOf<ContentProviderOperation>()
            var count = 0

            for (item in contacts) {
                // 1. Map the contact model to insert operations
                buildInsertOperations(allOperations, item.contact, item.imageBByteArray)

                // 2. Commit the 'allOperations' buffer when reaching 450
                if (allOperations.size >= 450) {
                    // applyBatchOperations clears the buffer, so the next contact's back
                    // references restart at index 0. A failed batch is not retried, yet count
                    // still advances for those contacts.
                    applyBatchOperations(allOperations)
                }

                // Counts contacts queued, not contacts stored; a batch applied later may still
                // fail.
                count++
                emit(count)
            }

            // Applies the leftover operations, which are fewer than 450 unless the last contact
            // alone went over the limit.
            if (allOperations.isNotEmpty()) {
                applyBatchOperations(allOperations)
            }
        }

    /**
     * Deletes the raw contacts that belong to the given aggregate contact ids, in chunks of 500;
     * an empty array returns true without a query.
     */
    override suspend fun deleteContacts(ids: Array<String>): Boolean {
        if (ids.isEmpty()) return true
        // Process in chunks of 500
        var allSuccessful = true
        val allChunks = ids.toList().chunked(500)

        for (chunk in allChunks) {
            try {
                val placeholder = chunk.joinToString(",") { "?" }
                // contact_id is a column of RawContacts, so this removes every raw contact of each
                // listed contact; without the sync-adapter flag the provider only flags them for
                // deletion.
                val selection = "${ContactsContract.Data.CONTACT_ID} IN ($placeholder)"
                val rowsAffected =
                    context.contentResolver?.delete(
                        ContactsContract.RawContacts.CONTENT_URI,
                        selection,
                        chunk.toTypedArray(),
                    )
                // A missing content resolver counts as a failed chunk
                if (rowsAffected == null) {
                    allSuccessful = false
                }
            } catch (e: Exception) {
                Logger.logError(e, "Error deleting contact chunk")
                allSuccessful = false
            }
        }
        return allSuccessful
    }

    /**
     * Full load of all Data rows into one Contact per contact id, with progress, an error state on
     * failure, and the phone-less top-up; it uses the same steps as observeContactsProgress.
     */
    override suspend fun observeAllContacts(): Flow<ContactsResult> =
        flow {
            var lastProgress = 0f

            emit(ContactsResult.ProgressState(lastProgress))

            val cursor = context.contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                null,
                null,
                null,
                null,
            )

            // With no cursor the flow ends after the 0 progress state, so collectors get no Loaded
            // result.
            if (cursor == null) {
                return@flow
            }

            val contacts = linkedMapOf<Long, Contact>()
            val mimetypeIdx = cursor.getColumnIndex(ContactsContract.Data.MIMETYPE)
            val ciIdx = cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID)
            val accountNameIdx = cursor.getColumnIndex("account_name")
            val typeIdx = cursor.getColumnIndex("data2")
            val data1Idx = cursor.getColumnIndex("data1")
            val lookupIdx = cursor.getColumnIndex("lookup")
            val titleIdx = cursor.getColumnIndex("data4")
            val departmentIdx = cursor.getColumnIndex("data5")
            val streetIdx = cursor.getColumnIndex("data4")
            val poBoxIdx = cursor.getColumnIndex("data5")
            val countryIdx = cursor.getColumnIndex("data10")
            val cityIdx = cursor.getColumnIndex("data7")
            val regionIdx = cursor.getColumnIndex("data8")
            val postCodeIdx = cursor.getColumnIndex("data9")
            val photoUriIdx = cursor.columnIndexOrClose("photo_uri")

            try {
                while (cursor.moveToNext()) {
                    val contact = parseContactRow(
                        cursor,
                        contacts,
                        mimetypeIdx,
                        ciIdx,
                        accountNameIdx,
                        typeIdx,
                        photoUriIdx,
                        lookupIdx,
                        data1Idx,
                        countryIdx,
                        poBoxIdx,
                        cityIdx,
                        regionIdx,
                        streetIdx,
                        postCodeIdx,
                        departmentIdx,
                        titleIdx,
                    )
                    contacts[contact.contactId] = contact

                    val progress = cursor.position.toFloat() / cursor.count * 100
                    if (progress > lastProgress) {
                        lastProgress = progress
                        emit(ContactsResult.ProgressState(truncate(progress)))
                    }
                }
            } catch (e: Exception) {
                emit(ContactsResult.ErrorState(e.message ?: "Unknown Error"))
                Logger.logThrowable(e)
            } finally {
                cursor.close()
            }

            // Condition for deciding NoPhone
            val validContactCount = countContacts()
            // countContacts runs on the IO dispatcher again, inside this flow that already runs on
            // IO; a count that matches skips the extra query.
            if (validContactCount != contacts.values.size) {
                readNoPhoneContacts(contacts)
            }

            emit(ContactsResult.ProgressState(100F))
            emit(ContactsResult.Loaded(contacts.values.toList()))
        }.flowOn(Dispatchers.IO)

    /**
     * Renders any Drawable into a Bitmap with the specified dimensions.
     */
    private fun renderDrawableToBitmap(
        drawable: Drawable?,
        width: Int,
        height: Int,
    ): Bitmap? {
        // A null drawable, for example when the fallback resource is not found, makes
        // loadAccountIcon return null.
        if (drawable == null) return null

        // Create an empty bitmap with the desired size
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        // Create a canvas to draw the drawable onto
        val canvas = Canvas(bitmap)

        // Set the drawable's bounds to the size of the canvas
        drawable.setBounds(0, 0, canvas.width, canvas.height)

        // Draw the drawable onto the bitmap
        drawable.draw(canvas)

        return bitmap
    }

    /**
     * Adds one AccountInfo per row of the given table to targetSet, with null name or type read as
     * empty. Failures, including a table that lacks these columns, are printed and leave the set
     * as it was.
     */
    private fun collectAccountsFromUri(
        uri: Uri,
        targetSet: HashSet<AccountInfo>,
    ) {
        val projection =
            arrayOf(
                ContactsContract.Groups.ACCOUNT_NAME,
                ContactsContract.Groups.ACCOUNT_TYPE,
            )

        // The Groups column names are used for all three tables, since each of them exposes
        // account_name and account_type.
        try {
            context.contentResolver?.query(uri, projection, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        val name = cursor.getStringByColumn(ContactsContract.Groups.ACCOUNT_NAME) ?: ""
                        val type = cursor.getStringByColumn(ContactsContract.Groups.ACCOUNT_TYPE) ?: ""

                        var label = name
                        if (type == "org.telegram.messenger") {
                            label += " (Telegram)"
                        }
                        // Rows without an account give empty strings here; getAccounts2 filters
                        // them out later.
                        targetSet.add(AccountInfo(name, type, label))
                    } while (cursor.moveToNext())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Treats the account type as a package name and renders that app's icon, or the generic
     * account icon when the type is empty or no such package is installed, to a 40 dp square
     * bitmap.
     */
    fun loadAccountIcon(accountType: String?): Bitmap? {
        val appIcon: Drawable? = if (accountType.isNullOrEmpty()) {
            ContextCompat.getDrawable(context, DrawableIds.ic_cc_account)
        } else {
            try {
                // 1. Attempt to get the app icon of the account's package
                val pm = context.packageManager
                // Throws NameNotFoundException when no installed package has this name, for
                // example when an account type is not a package name.
                pm.getApplicationIcon(accountType)
            } catch (_: PackageManager.NameNotFoundException) {
                // 2. Fallback: generic "Account" icon
                ContextCompat.getDrawable(context, DrawableIds.ic_cc_account)
            }
        }

        // The same pixel size is used for width and height, so the drawable is stretched to fill a
        // square.
        val size = dpToPx(40, context)

        // 3. Render the resolved drawable (either App Logo or Fallback) to a Bitmap
        return renderDrawableToBitmap(appIcon, size, size)
    }

    /**
     * Gathers account name and type pairs from the Groups, Settings and RawContacts tables into
     * one set; a table that fails to query adds nothing.
     */
    private fun collectAllAccounts(): HashSet<AccountInfo> {
        val discoveredAccounts = HashSet<AccountInfo>()

        // Define the URIs where metadata is stored
        val targetUris =
            listOf(
                ContactsContract.Groups.CONTENT_URI,
                ContactsContract.Settings.CONTENT_URI,
                ContactsContract.RawContacts.CONTENT_URI,
            )

        // Iterate through each URI to collect data
        for (uri in targetUris) {
            // Tables are read one after another into the same set, so a pair found in several
            // tables is offered to the set more than once.
            collectAccountsFromUri(
                uri = uri,
                targetSet = discoveredAccounts,
            )
        }

        return discoveredAccounts
    }

    /**
     * Asks the platform for its default account for new contacts, using reflection. It returns
     * null before API 36, when no default is set, or when the reflective call throws.
     */
    private fun defaultAccountForNewContacts(): TargetAccount.Named? =
        try {
            // getDefaultAccountForNewContacts returns a wrapper object; getAccount on it can be
            // null, which yields null here too.
            val account = if (Build.VERSION.SDK_INT >= 36) {
                // API 36 class, absent from the compile SDK (35): reached by reflection.
                Class.forName("android.provider.ContactsContract\$RawContacts\$DefaultAccount")
                    .getMethod("getDefaultAccountForNewContacts", ContentResolver::class.java)
                    .invoke(null, context.contentResolver)
                    ?.let { it.javaClass.getMethod("getAccount").invoke(it) as Account? }
            } else {
                null
            }
            if (account != null) {
                TargetAccount.Named(account.name, account.type)
            } else {
                null
            }
        } catch (e: Throwable) {
            // Catching Throwable also covers ClassNotFoundException and NoSuchMethodException, so
            // a missing API leads to the legacy fallback rather than a crash.
            Logger.logWarning(e, "DefaultAccount API unavailable on API ${Build.VERSION.SDK_INT}")
            null
        }

    /**
     * Adds an entry for each contact that has no phone number and is not yet in the map, with only
     * its id and URI set. Entries already in the map are left untouched, and any failure while
     * reading is logged and ends the top-up.
     */
    private fun readNoPhoneContacts(contacts: MutableMap<Long, Contact>) {
        context.contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            arrayOf("_id", "has_phone_number", "lookup"),
            "has_phone_number = '0'",
            null,
            null,
        )?.use { cursor ->
            try {
                // getColumnIndexOrThrow throws inside the try, so a missing column is logged and
                // nothing is added.
                val idIdx = cursor.getColumnIndexOrThrow("_id")
                val lookupIdx = cursor.getColumnIndexOrThrow("lookup")
                while (cursor.moveToNext()) {
                    val contactId = cursor.getLong(idIdx)
                    // Only missing ids are added, so contacts already built from Data rows keep
                    // their details.
                    if (contacts[contactId] == null) {
                        val lookupKey = cursor.getString(lookupIdx)
                        // As in parseContactRow, a lookup URI is preferred; here a blank key also
                        // falls back to the id-based URI.
                        val uri = if (!lookupKey.isNullOrBlank()) {
                            Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey).toString()
                        } else {
                            "content://com.android.contacts/contacts/$contactId"
                        }
                        // The other fields take the Contact constructor's defaults.
                        contacts[contactId] = Contact(contactId, uri = uri)
                    }
                }
            } catch (e: Exception) {
                Logger.logThrowable(e)
            }
        }
    }
}

/** The column's index; a missing column closes the cursor before the error goes on. */
private fun Cursor.columnIndexOrClose(name: String): Int = try {
    // Same result as getColumnIndexOrThrow when the column exists.
    getColumnIndexOrThrow(name)
} catch (e: IllegalArgumentException) {
    // Closing before rethrowing matters because callers look up this index before their
    // try/finally that closes the cursor.
    close()
    throw e
}
