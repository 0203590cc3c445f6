/*
 * Restores MMS messages into the system message store. parseMms turns JSON into an MMSModel and
 * bundles it with the part payloads. saveMms then runs insertMms, which looks up the conversation
 * thread for the message's addresses and inserts the message row. It then adds one row per part
 * with its bytes and one row per address, all keyed by the new message id. A failure on a single
 * part or address is printed and skipped, so a message may be stored with only some of them.
 */
package app.migration.sync

import android.content.ContentValues
import app.contacts.ContentWriter
import app.contacts.JsonParser
import app.contacts.MmsUriProvider
import com.zalrozo.migration.internal.models.MMSModel

internal class MmsStore(
    private val jsonParser: JsonParser,
    private val mmsDataBase: ContentWriter,
    private val mmsUriProvider: MmsUriProvider
) : DataManager<MmsDataModel, String> {

    /**
     * The returned id comes from the model, not from the insert, so it is the same whether or not
     * a row was written. A null model gives an empty string.
     */
    override suspend fun saveMms(data: MmsDataModel): String {
        insertMms(data.mmsModel, data.mmsPart)
        return data.mmsModel?.id ?: ""
    }

    /**
     * The payload list is stored as given, and insertMms reads it by the same index as the model's
     * parts.
     */
    override suspend fun parseMms(mmsJson: String, mmsByteArray: List<ByteArray?>): MmsDataModel {
        return MmsDataModel(jsonParser.parse(mmsJson, MMSModel::class.java), mmsByteArray)
    }

    /**
     * Column keys follow the Android MMS part table. "mid" ties each part to the message row just
     * inserted.
     */
    private fun buildPartValues(mid: String, part: MMSModel.MMSPart): ContentValues {
        return ContentValues().apply {
            put("mid", mid)
            put("seq", part.seq)
            put("cid", part.contentId)
            put("ct", part.contentType)
            put("chset", part.charset)
            put("cd", part.contentDisposition)
            put("fn", part.fileName)
            put("ctt_s", part.ctStart)
            put("ctt_t", part.ctType)
            put("text", part.text)
        }
    }

    /**
     * Only non-empty fields are written, so blank values are absent from the insert rather than
     * stored as empty strings. A thread id of -1, meaning no thread was found, is left out
     * entirely.
     */
    private fun buildMessageValues(threadId: Long, mmsModel: MMSModel): ContentValues {
        return ContentValues().apply {
            if (threadId != -1L) {
                put("thread_id", threadId)
            }
            if (mmsModel.contentClass.isNotEmpty()) {
                put("ct_cls", mmsModel.contentClass)
            }
            if (mmsModel.contentLocation.isNotEmpty()) {
                put("ct_l", mmsModel.contentLocation)
            }
            if (mmsModel.contentType.isNotEmpty()) {
                put("ct_t", mmsModel.contentType)
            }
            if (mmsModel.date.isNotEmpty()) {
                put("date", mmsModel.date)
            }
            if (mmsModel.expiry.isNotEmpty()) {
                put("exp", mmsModel.expiry)
            }
            if (mmsModel.messageBox.isNotEmpty()) {
                put("msg_box", mmsModel.messageBox)
            }
            if (mmsModel.messageClass.isNotEmpty()) {
                put("m_cls", mmsModel.messageClass)
            }
            if (mmsModel.messageType.isNotEmpty()) {
                put("m_type", mmsModel.messageType)
            }
            if (mmsModel.mmsVersion.isNotEmpty()) {
                put("v", mmsModel.mmsVersion)
            }
            if (mmsModel.priority.isNotEmpty()) {
                put("pri", mmsModel.priority)
            }
            if (mmsModel.read.isNotEmpty()) {
                put("read", mmsModel.read)
            }
            if (mmsModel.responseStatus.isNotEmpty()) {
                put("resp_st", mmsModel.responseStatus)
            }
            if (mmsModel.subject.isNotEmpty()) {
                put("sub", mmsModel.subject)
            }
            if (mmsModel.subjectCharset.isNotEmpty()) {
                put("sub_cs", mmsModel.subjectCharset)
            }
            if (mmsModel.transactionId.isNotEmpty()) {
                put("tr_id", mmsModel.transactionId)
            }
            if (mmsModel.textOnly.isNotEmpty()) {
                put("text_only", mmsModel.textOnly)
            }
            if (mmsModel.responseText.isNotEmpty()) {
                put("resp_txt", mmsModel.responseText)
            }
            if (mmsModel.retrieveStatus.isNotEmpty()) {
                put("retr_st", mmsModel.retrieveStatus)
            }
            if (mmsModel.retrieveText.isNotEmpty()) {
                put("retr_txt", mmsModel.retrieveText)
            }
            if (mmsModel.retrieveTextCharset.isNotEmpty()) {
                put("retr_txt_cs", mmsModel.retrieveTextCharset)
            }
            if (mmsModel.seen.isNotEmpty()) {
                put("seen", mmsModel.seen)
            }
            if (mmsModel.status.isNotEmpty()) {
                put("st", mmsModel.status)
            }
            if (mmsModel.readReport.isNotEmpty()) {
                put("rr", mmsModel.readReport)
            }
            if (mmsModel.readStatus.isNotEmpty()) {
                put("read_status", mmsModel.readStatus)
            }
            if (mmsModel.reportAllowed.isNotEmpty()) {
                put("rpt_a", mmsModel.reportAllowed)
            }
            if (mmsModel.dateSent.isNotEmpty()) {
                put("date_sent", mmsModel.dateSent)
            }
            if (mmsModel.deliveryReport.isNotEmpty()) {
                put("d_rpt", mmsModel.deliveryReport)
            }
            if (mmsModel.deliveryTime.isNotEmpty()) {
                put("d_tm", mmsModel.deliveryTime)
            }
            if (mmsModel.messageSize.isNotEmpty()) {
                put("m_size", mmsModel.messageSize)
            }
            if (mmsModel.locked.isNotEmpty()) {
                put("locked", mmsModel.locked)
            }
        }
    }

    /**
     * Builds the thread lookup URI from the de-duplicated address set and reads the first column
     * of the first row. An empty result or any exception leaves -1.
     */
    private fun findThreadId(mmsModel: MMSModel): Long {
        var threadId: Long = -1
        val uri = mmsUriProvider.getThreadUri(mmsModel.address.toHashSet())

        try {
            mmsDataBase.queryIds(uri) { data ->
                if (data?.moveToFirst() == true) {
                    threadId = data.getLong(0)
                }
            }
        } catch (th: Throwable) {
            th.printStackTrace()
        }

        return threadId
    }

    /**
     * Synchronized on this instance, so concurrent saveMms calls on it insert one message with its
     * parts and addresses at a time.
     */
    @Synchronized
    private fun insertMms(mmsModel: MMSModel?, partData: List<ByteArray?>): Boolean {
        if (mmsModel == null)
            return false

        val threadId = findThreadId(mmsModel)

        // A failed message insert stops here with false, before any part or address is written.
        val uri = mmsDataBase.insertRow(mmsUriProvider.getMmsUri(), buildMessageValues(threadId, mmsModel))
            ?: return false


        // The new message id is the last segment of the returned row URI, e.g. ".../mms/42" gives
        // "42". Parts and addresses are attached under it.
        val mid = uri.lastPathSegment!!.trim()

        for (i in mmsModel.parts.indices) {
            val contentValues = buildPartValues(mid, mmsModel.parts[i])

            val inserted = mmsUriProvider.getMessagePartsUri(mid)
            try {
                // Bytes are written only when the part row was created. A null payload entry
                // leaves a part row with no data.
                val partUri = mmsDataBase.insertRow(inserted, contentValues)
                if (partUri != null) {
                    partData[i]?.let { mmsDataBase.writeBytes(partUri, it) }
                }
            } catch (th: Throwable) {
                th.printStackTrace()
            }
        }


        // Each address row is inserted in its own try, so one failure does not drop the others.
        for (address in mmsModel.addressList) {
            try {
                mmsDataBase.insertRow(
                    mmsUriProvider.getAddressesUri(mid),
                    ContentValues().apply {
                        put("address", address.address)
                        put("charset", address.charset)
                        put("type", address.type)
                        put("msg_id", address.msgId)
                    }
                )
            } catch (th: Throwable) {
                th.printStackTrace()
            }
        }
        // True means the message row exists. It does not tell whether every part and address was
        // saved.
        return true
    }

}
