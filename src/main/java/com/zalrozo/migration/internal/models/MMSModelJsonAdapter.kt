/*
 * Converts an MMSModel to and from a JSON object through Moshi, using short wire keys such as
 * "ct_t" and "m_id" for the model's longer property names. The constructor resolves four delegate
 * adapters from the supplied Moshi instance: one for plain strings, one for lists of strings, one
 * for lists of MMSModel.Address and one for lists of MMSModel.MMSPart. fromJson reads the keys in
 * any order into local variables, skips unknown keys, and requires every property before it builds
 * the model. toJson passes straight to writeMMSModel, which writes each property under the same
 * key fromJson reads, so written output can be read back.
 */
package com.zalrozo.migration.internal.models

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MMSModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MMSModel>() {
    /**
     * The index selectName returns is the position of the matched key in this list, so this order
     * must match the numbered branches in fromJson: "id" is 0, "ct_t" is 4, "addr" is 35 and
     * "parts" is 36. Inserting or reordering a key without renumbering those branches would assign
     * values to the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "address", "ct_cls", "ct_l", "ct_t", "creator", "date", "date_sent", "d_rpt", "d_tm", "exp",
        "locked", "msg_box", "m_cls", "m_id", "m_size", "m_type", "v", "pri", "read", "rr", "read_status",
        "rpt_a", "resp_st", "resp_txt", "retr_st", "retr_txt", "retr_txt_cs", "seen", "st",
        "sub", "sub_cs", "text_only", "thread_id", "tr_id", "addr", "parts")

    /**
     * Shared by every scalar property in both directions, so all those properties are read and
     * written as JSON strings; a JSON null read through it comes back as null, which fromJson
     * turns into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet<Annotation>(), "id")

    /**
     * Used only for the "address" key, which holds a JSON array of strings, kept apart from the
     * "addr" key that carries structured Address objects.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet<Annotation>(), "address")

    /**
     * Used only for the "addr" key; each array element is handed to whatever adapter Moshi
     * resolves for MMSModel.Address, such as the Address adapter in the next file.
     */
    private val listOfAddressAdapter: JsonAdapter<List<MMSModel.Address>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MMSModel.Address::class.java),
            emptySet<Annotation>(), "addressList")

    /**
     * Used only for the "parts" key, delegating each element to the adapter Moshi resolves for
     * MMSModel.MMSPart.
     */
    private val listOfMMSPartAdapter: JsonAdapter<List<MMSModel.MMSPart>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MMSModel.MMSPart::class.java),
            emptySet<Annotation>(), "parts")

    override fun toString(): String {
        // The capacity of 30 is only a starting size for the builder; the resulting text,
        // "GeneratedJsonAdapter(MMSModel)", is 29 characters long.
        return buildString(30) {
            append("GeneratedJsonAdapter(").append("MMSModel").append(')')
        }
    }

    override fun toJson(writer: JsonWriter, value: MMSModel?) {
        // Kept as a thin delegate so the writing logic lives in writeMMSModel, which can also be
        // called directly with an explicit writer.
        writeMMSModel(writer, value)
    }

    override fun fromJson(reader: JsonReader): MMSModel {
        // Expects the reader to be positioned at the start of a JSON object; any other token makes
        // beginObject throw before anything is read.
        reader.beginObject()
        // Every local starts as null, and null means "key not seen yet"; a non-null value is only
        // ever stored after its null check passes, so after the loop a null local can only mean
        // the key was absent.
        var id: String? = null
        var address: List<String>? = null
        var contentClass: String? = null
        var contentLocation: String? = null
        var contentType: String? = null
        var creator: String? = null
        var date: String? = null
        var dateSent: String? = null
        var deliveryReport: String? = null
        var deliveryTime: String? = null
        var expiry: String? = null
        var locked: String? = null
        var messageBox: String? = null
        var messageClass: String? = null
        var messageId: String? = null
        var messageSize: String? = null
        var messageType: String? = null
        var mmsVersion: String? = null
        var priority: String? = null
        var read: String? = null
        var readReport: String? = null
        var readStatus: String? = null
        var reportAllowed: String? = null
        var responseStatus: String? = null
        var responseText: String? = null
        var retrieveStatus: String? = null
        var retrieveText: String? = null
        var retrieveTextCharset: String? = null
        var seen: String? = null
        var status: String? = null
        var subject: String? = null
        var subjectCharset: String? = null
        var textOnly: String? = null
        var threadId: String? = null
        var transactionId: String? = null
        var addressList: List<MMSModel.Address>? = null
        var parts: List<MMSModel.MMSPart>? = null
        // Keys are consumed in whatever order they appear in the input. If a key occurs twice, the
        // later value overwrites the earlier one, since each branch simply reassigns its local.
        while (reader.hasNext()) {
            // selectName matches the next name against the prepared options and returns its index,
            // or -1 when the name is not in the list, without the branch code ever comparing
            // strings itself.
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // A key that is present but holds JSON null fails right here with the property
                    // name and the JSON key, rather than being treated like a missing key; for
                    // example {"id": null} throws unexpectedNull("id", "id").
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id",
                            reader)
                    }
                }
                1 -> {
                    // The whole array is read in one call, so after this branch the reader sits
                    // after the closing bracket, ready for the next key.
                    address = listOfStringAdapter.fromJson(reader)
                    if (address == null) {
                        throw Util.unexpectedNull("address", "address",
                            reader)
                    }
                }
                2 -> {
                    contentClass = stringAdapter.fromJson(reader)
                    if (contentClass == null) {
                        throw Util.unexpectedNull("contentClass", "ct_cls",
                            reader)
                    }
                }
                3 -> {
                    contentLocation = stringAdapter.fromJson(reader)
                    if (contentLocation == null) {
                        throw Util.unexpectedNull("contentLocation", "ct_l",
                            reader)
                    }
                }
                4 -> {
                    contentType = stringAdapter.fromJson(reader)
                    if (contentType == null) {
                        throw Util.unexpectedNull("contentType", "ct_t",
                            reader)
                    }
                }
                5 -> {
                    creator = stringAdapter.fromJson(reader)
                    if (creator == null) {
                        throw Util.unexpectedNull("creator", "creator",
                            reader)
                    }
                }
                6 -> {
                    date = stringAdapter.fromJson(reader)
                    if (date == null) {
                        throw Util.unexpectedNull("date", "date",
                            reader)
                    }
                }
                7 -> {
                    dateSent = stringAdapter.fromJson(reader)
                    if (dateSent == null) {
                        throw Util.unexpectedNull("dateSent", "date_sent",
                            reader)
                    }
                }
                8 -> {
                    deliveryReport = stringAdapter.fromJson(reader)
                    if (deliveryReport == null) {
                        throw Util.unexpectedNull("deliveryReport", "d_rpt",
                            reader)
                    }
                }
                9 -> {
                    deliveryTime = stringAdapter.fromJson(reader)
                    if (deliveryTime == null) {
                        throw Util.unexpectedNull("deliveryTime", "d_tm",
                            reader)
                    }
                }
                10 -> {
                    expiry = stringAdapter.fromJson(reader)
                    if (expiry == null) {
                        throw Util.unexpectedNull("expiry", "exp",
                            reader)
                    }
                }
                11 -> {
                    locked = stringAdapter.fromJson(reader)
                    if (locked == null) {
                        throw Util.unexpectedNull("locked", "locked",
                            reader)
                    }
                }
                12 -> {
                    messageBox = stringAdapter.fromJson(reader)
                    if (messageBox == null) {
                        throw Util.unexpectedNull("messageBox", "msg_box",
                            reader)
                    }
                }
                13 -> {
                    messageClass = stringAdapter.fromJson(reader)
                    if (messageClass == null) {
                        throw Util.unexpectedNull("messageClass", "m_cls",
                            reader)
                    }
                }
                14 -> {
                    messageId = stringAdapter.fromJson(reader)
                    if (messageId == null) {
                        throw Util.unexpectedNull("messageId", "m_id",
                            reader)
                    }
                }
                15 -> {
                    messageSize = stringAdapter.fromJson(reader)
                    if (messageSize == null) {
                        throw Util.unexpectedNull("messageSize", "m_size",
                            reader)
                    }
                }
                16 -> {
                    messageType = stringAdapter.fromJson(reader)
                    if (messageType == null) {
                        throw Util.unexpectedNull("messageType", "m_type",
                            reader)
                    }
                }
                17 -> {
                    mmsVersion = stringAdapter.fromJson(reader)
                    if (mmsVersion == null) {
                        throw Util.unexpectedNull("mmsVersion", "v",
                            reader)
                    }
                }
                18 -> {
                    priority = stringAdapter.fromJson(reader)
                    if (priority == null) {
                        throw Util.unexpectedNull("priority", "pri",
                            reader)
                    }
                }
                19 -> {
                    read = stringAdapter.fromJson(reader)
                    if (read == null) {
                        throw Util.unexpectedNull("read", "read",
                            reader)
                    }
                }
                20 -> {
                    readReport = stringAdapter.fromJson(reader)
                    if (readReport == null) {
                        throw Util.unexpectedNull("readReport", "rr",
                            reader)
                    }
                }
                21 -> {
                    readStatus = stringAdapter.fromJson(reader)
                    if (readStatus == null) {
                        throw Util.unexpectedNull("readStatus", "read_status",
                            reader)
                    }
                }
                22 -> {
                    reportAllowed = stringAdapter.fromJson(reader)
                    if (reportAllowed == null) {
                        throw Util.unexpectedNull("reportAllowed", "rpt_a",
                            reader)
                    }
                }
                23 -> {
                    responseStatus = stringAdapter.fromJson(reader)
                    if (responseStatus == null) {
                        throw Util.unexpectedNull("responseStatus", "resp_st",
                            reader)
                    }
                }
                24 -> {
                    responseText = stringAdapter.fromJson(reader)
                    if (responseText == null) {
                        throw Util.unexpectedNull("responseText", "resp_txt",
                            reader)
                    }
                }
                25 -> {
                    retrieveStatus = stringAdapter.fromJson(reader)
                    if (retrieveStatus == null) {
                        throw Util.unexpectedNull("retrieveStatus", "retr_st",
                            reader)
                    }
                }
                26 -> {
                    retrieveText = stringAdapter.fromJson(reader)
                    if (retrieveText == null) {
                        throw Util.unexpectedNull("retrieveText", "retr_txt",
                            reader)
                    }
                }
                27 -> {
                    retrieveTextCharset = stringAdapter.fromJson(reader)
                    if (retrieveTextCharset == null) {
                        throw Util.unexpectedNull("retrieveTextCharset", "retr_txt_cs",
                            reader)
                    }
                }
                28 -> {
                    seen = stringAdapter.fromJson(reader)
                    if (seen == null) {
                        throw Util.unexpectedNull("seen", "seen",
                            reader)
                    }
                }
                29 -> {
                    status = stringAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull("status", "st",
                            reader)
                    }
                }
                30 -> {
                    subject = stringAdapter.fromJson(reader)
                    if (subject == null) {
                        throw Util.unexpectedNull("subject", "sub",
                            reader)
                    }
                }
                31 -> {
                    subjectCharset = stringAdapter.fromJson(reader)
                    if (subjectCharset == null) {
                        throw Util.unexpectedNull("subjectCharset", "sub_cs",
                            reader)
                    }
                }
                32 -> {
                    textOnly = stringAdapter.fromJson(reader)
                    if (textOnly == null) {
                        throw Util.unexpectedNull("textOnly", "text_only",
                            reader)
                    }
                }
                33 -> {
                    threadId = stringAdapter.fromJson(reader)
                    if (threadId == null) {
                        throw Util.unexpectedNull("threadId", "thread_id",
                            reader)
                    }
                }
                34 -> {
                    transactionId = stringAdapter.fromJson(reader)
                    if (transactionId == null) {
                        throw Util.unexpectedNull("transactionId", "tr_id",
                            reader)
                    }
                }
                35 -> {
                    // Key "addr" fills addressList, not address; the plain "address" key at index
                    // 1 is a separate list of strings.
                    addressList = listOfAddressAdapter.fromJson(reader)
                    if (addressList == null) {
                        throw Util.unexpectedNull("addressList", "addr",
                            reader)
                    }
                }
                36 -> {
                    // Like the other list branches, an empty array is accepted and yields an empty
                    // list; only a JSON null is rejected.
                    parts = listOfMMSPartAdapter.fromJson(reader)
                    if (parts == null) {
                        throw Util.unexpectedNull("parts", "parts",
                            reader)
                    }
                }
                -1 -> {
                    // Unknown keys are tolerated: both the name and its value, even a nested
                    // object or array, are skipped. For example, in {"id":"5","extra":{"a":1}} the
                    // key "extra" maps to -1 and its whole object is passed over.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Closing the object before the required-property checks means a key counts as present
        // wherever it appeared in the object, and the reader has already moved past this object if
        // a check then throws.
        reader.endObject()
        // Each check names both the property and its JSON key, for example
        // missingProperty("dateSent", "date_sent"). The checks run in the order of the options
        // list, so when several keys are absent only the first in that order is reported.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (address == null) {
            throw Util.missingProperty("address", "address", reader)
        }
        if (contentClass == null) {
            throw Util.missingProperty("contentClass", "ct_cls", reader)
        }
        if (contentLocation == null) {
            throw Util.missingProperty("contentLocation", "ct_l", reader)
        }
        if (contentType == null) {
            throw Util.missingProperty("contentType", "ct_t", reader)
        }
        if (creator == null) {
            throw Util.missingProperty("creator", "creator", reader)
        }
        if (date == null) {
            throw Util.missingProperty("date", "date", reader)
        }
        if (dateSent == null) {
            throw Util.missingProperty("dateSent", "date_sent", reader)
        }
        if (deliveryReport == null) {
            throw Util.missingProperty("deliveryReport", "d_rpt", reader)
        }
        if (deliveryTime == null) {
            throw Util.missingProperty("deliveryTime", "d_tm", reader)
        }
        if (expiry == null) {
            throw Util.missingProperty("expiry", "exp", reader)
        }
        if (locked == null) {
            throw Util.missingProperty("locked", "locked", reader)
        }
        if (messageBox == null) {
            throw Util.missingProperty("messageBox", "msg_box", reader)
        }
        if (messageClass == null) {
            throw Util.missingProperty("messageClass", "m_cls", reader)
        }
        if (messageId == null) {
            throw Util.missingProperty("messageId", "m_id", reader)
        }
        if (messageSize == null) {
            throw Util.missingProperty("messageSize", "m_size", reader)
        }
        if (messageType == null) {
            throw Util.missingProperty("messageType", "m_type", reader)
        }
        if (mmsVersion == null) {
            throw Util.missingProperty("mmsVersion", "v", reader)
        }
        if (priority == null) {
            throw Util.missingProperty("priority", "pri", reader)
        }
        if (read == null) {
            throw Util.missingProperty("read", "read", reader)
        }
        if (readReport == null) {
            throw Util.missingProperty("readReport", "rr", reader)
        }
        if (readStatus == null) {
            throw Util.missingProperty("readStatus", "read_status", reader)
        }
        if (reportAllowed == null) {
            throw Util.missingProperty("reportAllowed", "rpt_a", reader)
        }
        if (responseStatus == null) {
            throw Util.missingProperty("responseStatus", "resp_st", reader)
        }
        if (responseText == null) {
            throw Util.missingProperty("responseText", "resp_txt", reader)
        }
        if (retrieveStatus == null) {
            throw Util.missingProperty("retrieveStatus", "retr_st", reader)
        }
        if (retrieveText == null) {
            throw Util.missingProperty("retrieveText", "retr_txt", reader)
        }
        if (retrieveTextCharset == null) {
            throw Util.missingProperty("retrieveTextCharset", "retr_txt_cs", reader)
        }
        if (seen == null) {
            throw Util.missingProperty("seen", "seen", reader)
        }
        if (status == null) {
            throw Util.missingProperty("status", "st", reader)
        }
        if (subject == null) {
            throw Util.missingProperty("subject", "sub", reader)
        }
        if (subjectCharset == null) {
            throw Util.missingProperty("subjectCharset", "sub_cs", reader)
        }
        if (textOnly == null) {
            throw Util.missingProperty("textOnly", "text_only", reader)
        }
        if (threadId == null) {
            throw Util.missingProperty("threadId", "thread_id", reader)
        }
        if (transactionId == null) {
            throw Util.missingProperty("transactionId", "tr_id", reader)
        }
        // Note the pairing here: the addressList property is reported under its wire key "addr",
        // matching the key read at index 35.
        if (addressList == null) {
            throw Util.missingProperty("addressList", "addr", reader)
        }
        if (parts == null) {
            throw Util.missingProperty("parts", "parts", reader)
        }
        // By this point every local has passed its null check, so smart casts let the non-null
        // values go straight into the constructor by name.
        return MMSModel(
            id = id,
            address = address,
            contentClass = contentClass,
            contentLocation = contentLocation,
            contentType = contentType,
            creator = creator,
            date = date,
            dateSent = dateSent,
            deliveryReport = deliveryReport,
            deliveryTime = deliveryTime,
            expiry = expiry,
            locked = locked,
            messageBox = messageBox,
            messageClass = messageClass,
            messageId = messageId,
            messageSize = messageSize,
            messageType = messageType,
            mmsVersion = mmsVersion,
            priority = priority,
            read = read,
            readReport = readReport,
            readStatus = readStatus,
            reportAllowed = reportAllowed,
            responseStatus = responseStatus,
            responseText = responseText,
            retrieveStatus = retrieveStatus,
            retrieveText = retrieveText,
            retrieveTextCharset = retrieveTextCharset,
            seen = seen,
            status = status,
            subject = subject,
            subjectCharset = subjectCharset,
            textOnly = textOnly,
            threadId = threadId,
            transactionId = transactionId,
            addressList = addressList,
            parts = parts
        )
    }

    /**
     * Writes all properties unconditionally, in the same key order as the options list, so a model
     * written here and read back by fromJson fills every property from the key it was written
     * under.
     */
    fun writeMMSModel(writer: JsonWriter, value: MMSModel?) {
        if (value == null) {
            // This adapter refuses a null model instead of writing JSON null; callers that may
            // pass null must wrap the adapter with nullSafe(), as the message says.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name call is followed by exactly one value write; skipping a value after a name
        // would leave the writer in an invalid state.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("address")
        listOfStringAdapter.toJson(writer, value.address)
        writer.name("ct_cls")
        stringAdapter.toJson(writer, value.contentClass)
        writer.name("ct_l")
        stringAdapter.toJson(writer, value.contentLocation)
        writer.name("ct_t")
        stringAdapter.toJson(writer, value.contentType)
        writer.name("creator")
        stringAdapter.toJson(writer, value.creator)
        writer.name("date")
        stringAdapter.toJson(writer, value.date)
        writer.name("date_sent")
        stringAdapter.toJson(writer, value.dateSent)
        writer.name("d_rpt")
        stringAdapter.toJson(writer, value.deliveryReport)
        writer.name("d_tm")
        stringAdapter.toJson(writer, value.deliveryTime)
        writer.name("exp")
        stringAdapter.toJson(writer, value.expiry)
        writer.name("locked")
        stringAdapter.toJson(writer, value.locked)
        writer.name("msg_box")
        stringAdapter.toJson(writer, value.messageBox)
        writer.name("m_cls")
        stringAdapter.toJson(writer, value.messageClass)
        writer.name("m_id")
        stringAdapter.toJson(writer, value.messageId)
        writer.name("m_size")
        stringAdapter.toJson(writer, value.messageSize)
        writer.name("m_type")
        stringAdapter.toJson(writer, value.messageType)
        writer.name("v")
        stringAdapter.toJson(writer, value.mmsVersion)
        writer.name("pri")
        stringAdapter.toJson(writer, value.priority)
        writer.name("read")
        stringAdapter.toJson(writer, value.read)
        writer.name("rr")
        stringAdapter.toJson(writer, value.readReport)
        writer.name("read_status")
        stringAdapter.toJson(writer, value.readStatus)
        writer.name("rpt_a")
        stringAdapter.toJson(writer, value.reportAllowed)
        writer.name("resp_st")
        stringAdapter.toJson(writer, value.responseStatus)
        writer.name("resp_txt")
        stringAdapter.toJson(writer, value.responseText)
        writer.name("retr_st")
        stringAdapter.toJson(writer, value.retrieveStatus)
        writer.name("retr_txt")
        stringAdapter.toJson(writer, value.retrieveText)
        writer.name("retr_txt_cs")
        stringAdapter.toJson(writer, value.retrieveTextCharset)
        writer.name("seen")
        stringAdapter.toJson(writer, value.seen)
        writer.name("st")
        stringAdapter.toJson(writer, value.status)
        writer.name("sub")
        stringAdapter.toJson(writer, value.subject)
        writer.name("sub_cs")
        stringAdapter.toJson(writer, value.subjectCharset)
        writer.name("text_only")
        stringAdapter.toJson(writer, value.textOnly)
        writer.name("thread_id")
        stringAdapter.toJson(writer, value.threadId)
        writer.name("tr_id")
        stringAdapter.toJson(writer, value.transactionId)
        writer.name("addr")
        // The structured address list goes out under "addr", the key fromJson maps to addressList,
        // while the plain strings went out earlier under "address".
        listOfAddressAdapter.toJson(writer, value.addressList)
        writer.name("parts")
        listOfMMSPartAdapter.toJson(writer, value.parts)
        // Closes the object opened above; the writer is left just after it, so the caller can
        // continue an enclosing array or object.
        writer.endObject()
    }
}
