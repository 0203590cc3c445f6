/*
 * Converts between MessageData and JSON objects that have senderId and payload keys. It hands the
 * nested payload object to whichever MessagePayloadWrapper adapter the given Moshi supplies.
 * Reading walks the object once and keeps each matched value in a nullable local, then requires
 * both values before building the result. Writing emits the two keys in a fixed order.
 */
package com.zalrozo.beam.core.data.network.dto.desktop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class MessageDataJsonAdapter(moshi: Moshi) : JsonAdapter<MessageData>() {

    /**
     * Order matters: selectName returns 0 for senderId and 1 for payload, and the when branches in
     * fromJson depend on those numbers.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "senderId",
        "payload"
    )
    private val senderIdAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "senderId"
    )
    private val payloadAdapter: JsonAdapter<MessagePayloadWrapper> = moshi.adapter(
        MessagePayloadWrapper::class.java, emptySet(), "payload"
    )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): MessageData {
        var senderId: String? = null
        var payload: MessagePayloadWrapper? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may come in any order, and a repeated key overwrites its earlier value. For
            // example, {"payload":{...},"senderId":"a","x":1} sets payload, then senderId, then
            // skips x.
            when (reader.selectName(options)) {
                0 -> {
                    senderId = senderIdAdapter.fromJson(reader)
                    if (senderId == null) {
                        throw Util.unexpectedNull(
                            "senderId",
                            "senderId",
                            reader
                        )
                    }
                }
                1 -> {
                    payload = payloadAdapter.fromJson(reader)
                    if (payload == null) {
                        throw Util.unexpectedNull(
                            "payload",
                            "payload",
                            reader
                        )
                    }
                }
                -1 -> {
                    // On a miss, selectName leaves the name unread, so both the name and its whole
                    // value must be skipped before the next hasNext.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty object, or one lacking a key, reaches here with a null local, and senderId is
        // the first missing key reported.
        if (senderId == null) {
            throw Util.missingProperty("senderId", "senderId", reader)
        }
        if (payload == null) {
            throw Util.missingProperty("payload", "payload", reader)
        }
        return MessageData(senderId, payload)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: MessageData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("senderId")
        senderIdAdapter.toJson(writer, value_.senderId)

        writer.name("payload")
        payloadAdapter.toJson(writer, value_.payload)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(MessageData)"
}
