/*
 * Reads MMS messages from the device's message store through the injected resolver and turns each
 * into an MMSModel carrying its recipients, addresses and parts. getAllMessageIds lists the ids.
 * getMessage queries one row, and readMessage maps its columns, pulling in loadThreadRecipients
 * (which turns conversation recipient ids into canonical addresses) and loadAddresses. The parts
 * from loadParts are then attached by copy. Part bodies are opened separately as streams via
 * loadPartData. Failures are mostly swallowed per row or per call, so callers see shorter lists or
 * null rather than exceptions.
 */
package app.mms

import android.database.Cursor
import java.io.InputStream
import com.zalrozo.migration.internal.models.MMSModel
import com.zalrozo.migration.internal.models.MMSModel.Address
import com.zalrozo.migration.internal.models.MMSModel.MMSPart
import app.contacts.ContactsResolver
import app.contacts.MmsUriProvider

/**
 * Читает сообщения MMS напрямую из БД устройства.
 * Реализует [MmsRepository], принимая [ContactsResolver] и [MmsUriProvider] через конструктор.
 */
class MmsRepositoryImpl(
    val dataBase: ContactsResolver,
    val mmsUriProvider: MmsUriProvider
) : MmsRepository {

    /**
     * Collects the _id of each row the MMS uri yields. A row whose _id is null throws on the !!
     * and is skipped by the catch, so the list can be shorter than the row count. A null cursor
     * gives an empty list.
     */
    override suspend fun getAllMessageIds(): List<String> {
        val ids = mutableListOf<String>()
        dataBase.queryWithProjection(mmsUriProvider.getMmsUri(), arrayOf("_id")) { cursor ->
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    try {
                        ids.add(cursor.getStringColumn("_id")!!)
                    } catch (ignored: Throwable) {
                    }
                }
            }
        }
        // toList returns a read-only copy instead of exposing the mutable builder.
        return ids.toList()
    }

    /**
     * Returns null when no row matches or when any step throws; in the latter case the stack trace
     * is printed first.
     */
    override suspend fun getMessage(id: String): MMSModel? {
        return try {
            var msg: MMSModel? = null

            // The id is spliced straight into the selection, e.g. id "42" gives "_id = 42", so it
            // is expected to be a numeric id such as those from getAllMessageIds.
            dataBase.queryCursor(
                mmsUriProvider.getMmsUri(), null,
                "_id = $id", null
            ) { cursor: Cursor ->
                msg = readMessage(id, cursor)
            }

            // readMessage always leaves parts empty. They are filled here by a separate query
            // keyed on mid, while copy keeps every other field.
            msg?.copy(parts = loadParts(id))
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    /**
     * Opens the binary body of one part by its part id and returns null if the resolver throws.
     * The caller owns the returned stream and has to close it.
     */
    override suspend fun loadPartData(partId: Long): InputStream? {
        return try {
            val uri = mmsUriProvider.getPartUri(partId)
            dataBase.openInputStream(uri)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Maps only the first row. The use block closes the cursor after mapping or after the early
     * return.
     */
    private fun readMessage(
        messageId: String,
        cursor: Cursor?
    ): MMSModel? {

        cursor?.use { cursor ->

            if (!cursor.moveToFirst())
                return null

            // thread_id is required: the !! below throws when it is null, and getMessage turns
            // that into a null result.
            val threadId = cursor.getStringColumn("thread_id")

            // Nullable text columns become empty strings, and _id is asserted non-null. creator is
            // always empty because no column is read for it.
            return MMSModel(
                id = cursor.getStringColumn("_id")!!,
                address = (loadThreadRecipients(threadId!!) ?: listOf()).filterNotNull(),
                contentClass = cursor.getStringColumn("ct_cls") ?: "",
                contentLocation = cursor.getStringColumn("ct_l") ?: "",
                contentType = cursor.getStringColumn("ct_t") ?: "",
                creator = "",
                date = cursor.getStringColumn("date") ?: "",
                dateSent = cursor.getStringColumn("date_sent") ?: "",
                deliveryReport = cursor.getStringColumn("d_rpt") ?: "",
                deliveryTime = cursor.getStringColumn("d_tm") ?: "",
                expiry = cursor.getStringColumn("exp") ?: "",
                locked = cursor.getStringColumn("locked") ?: "",
                messageBox = cursor.getStringColumn("msg_box") ?: "",
                messageClass = cursor.getStringColumn("m_cls") ?: "",
                messageId = cursor.getStringColumn("m_id") ?: "",
                messageSize = cursor.getStringColumn("m_size") ?: "",
                messageType = cursor.getStringColumn("m_type") ?: "",
                mmsVersion = cursor.getStringColumn("v") ?: "",
                priority = cursor.getStringColumn("pri") ?: "",
                read = cursor.getStringColumn("read") ?: "",
                readReport = cursor.getStringColumn("rr") ?: "",
                readStatus = cursor.getStringColumn("read_status") ?: "",
                reportAllowed = cursor.getStringColumn("rpt_a") ?: "",
                responseStatus = cursor.getStringColumn("resp_st") ?: "",
                responseText = cursor.getStringColumn("resp_txt") ?: "",
                retrieveStatus = cursor.getStringColumn("retr_st") ?: "",
                retrieveText = cursor.getStringColumn("retr_txt") ?: "",
                retrieveTextCharset = cursor.getStringColumn("retr_txt_cs") ?: "",
                seen = cursor.getStringColumn("seen") ?: "",
                status = cursor.getStringColumn("st") ?: "",
                subject = cursor.getStringColumn("sub") ?: "",
                subjectCharset = cursor.getStringColumn("sub_cs") ?: "",
                textOnly = cursor.getStringColumn("text_only") ?: "",
                threadId = threadId,
                transactionId = cursor.getStringColumn("tr_id") ?: "",
                addressList=loadAddresses(messageId),
                parts = listOf()
            )
        }
        // Reached only when the cursor is null.
        return null
    }

    /**
     * Builds the selection msg_id=<id>, e.g. "msg_id=42", against the per-message address uri.
     */
    fun loadAddresses(messageId: String): List<Address> {
        val addresses = mutableListOf<Address>()
        dataBase.queryCursor(
            mmsUriProvider.getAddressesUri(messageId),
            arrayOf("type", "address", "charset", "msg_id"),
            "msg_id=$messageId", null
        ) { addressCursor: Cursor ->
            readAddresses(addresses, addressCursor)
        }

        return addresses.toList()

    }

    /**
     * Rows with a null address, or equal to "insert-address-token" in any case, are dropped. A row
     * with a null type or msg_id throws on the !!, is logged and is skipped, so one bad row does
     * not end the loop.
     */
    private fun readAddresses(
        addresses: MutableList<Address>,
        addressCursor: Cursor?
    ) {
        addressCursor?.use { cursor ->
            while (cursor.moveToNext()){
                try {
                val type = cursor.getStringColumn("type")
                val address =
                    cursor.getStringColumn("address")
                val charset =
                    cursor.getStringColumn("charset")
                val msgId =
                    cursor.getStringColumn("msg_id")
                if (address != null && !address.equals("insert-address-token", ignoreCase = true))
                    addresses.add(
                        Address(
                            charset,
                            type!!,
                            address,
                            msgId!!
                        )
                    )
            } catch (ex: Throwable){
                ex.printStackTrace()
                }
            }
        }
    }

    /**
     * Selects the part rows whose mid equals the message id. There is no per-row catch here, so
     * any exception propagates to getMessage's handler.
     */
    fun loadParts(messageId: String): List<MMSPart> {
        val parts = mutableListOf<MMSPart>()
        dataBase.queryCursor(
            mmsUriProvider.getPartsUri(),
            null,
            "mid=$messageId",
            null
        ) { cursor: Cursor ->
            readParts(parts, cursor)
        }

        return parts
    }

    private fun readParts(
        parts: MutableList<MMSPart>,
        cursor: Cursor?
    ) {
        cursor?.use { c->
            while (c.moveToNext()) {
                // _id is read as a long, and seq and ct are asserted non-null, so a null in either
                // column aborts the whole read. cid defaults to empty; the other columns stay
                // nullable.
                val partId = c.getLong(getColumnIndex(c, "_id"))
                val seq = c.getStringColumn("seq")!!
                val contentId = c.getStringColumn("cid") ?: ""
                parts.add(
                    MMSPart(
                        partId,
                        seq,
                        c.getStringColumn("ct")!!,
                        c.getStringColumn("name"),
                        c.getStringColumn("chset"),
                        c.getStringColumn("cd"),
                        c.getStringColumn("fn"),
                        contentId,
                        c.getStringColumn("cl"),
                        c.getStringColumn("ctt_s"),
                        c.getStringColumn("ctt_t"),
                        c.getStringColumn("ctt_t"),
                        c.getStringColumn("text")
                    )
                )
            }
        }
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no column of that
     * name.
     */
    fun getColumnIndex(cursor: Cursor, name: String): Int {
        return cursor.getColumnIndexOrThrow(name)
    }

    /**
     * Does the same lookup as getColumnIndex and returns the raw value, which is null for an SQL
     * NULL.
     */
    fun Cursor.getStringColumn(
        name: String
    ): String? {
        return getString(getColumnIndexOrThrow(name))
    }

    /**
     * Returns null on any exception, and an empty list when the conversation row is not found.
     */
    fun loadThreadRecipients(threadId: String): List<String?>? {
       return try{

        val recipients = mutableListOf<String?>()

        dataBase.queryCursor(
            mmsUriProvider.getConversationsUri(), null,
            "_id=$threadId", null
        ) { cursor: Cursor ->
            readRecipientIds(recipients, cursor)
        }

        recipients
    } catch(t:Throwable){
        null
    }
    }

    /**
     * Looks up each id separately. A failed lookup is skipped, and an id with no row adds nothing,
     * while a row whose address is null adds a null. The output can therefore be shorter than the
     * input and not index-aligned with it.
     */
    fun resolveRecipientAddresses(recipientIds: List<String>): List<String?> {
        val response = mutableListOf<String?>()

        recipientIds.forEach { recipientId ->
            try {
                dataBase.queryWithProjection(
                    mmsUriProvider.getCanonicalAddressUri(recipientId),
                    arrayOf("address")
                ) { recipientCursor: Cursor ->
                    readAddress(response, recipientCursor)
                }

            } catch (ignore: Throwable) {
            }
        }
        return response
    }

    private fun readRecipientIds(recipients: MutableList<String?>, cursor: Cursor?) {
        if (cursor != null && cursor.moveToFirst()) {
            // recipient_ids holds space-separated ids: "3 7" splits into ["3", "7"] and causes two
            // lookups. A missing value becomes "", which splits into [""], giving one lookup.
            val recipientIds = cursor.getStringColumn("recipient_ids") ?: ""
            recipients.addAll(resolveRecipientAddresses(recipientIds.split(" ")))
        }
    }

    /**
     * Only the first row is used; a null or empty cursor adds nothing.
     */
    private fun readAddress(response: MutableList<String?>, recipientCursor: Cursor?) {
        if (recipientCursor != null && recipientCursor.moveToFirst()) {
            response.add(recipientCursor.getStringColumn("address"))
        }
    }
}
