/*
 * Reads and writes MessagePayloadWrapper as a JSON object with type and payload keys, handing the
 * payload value to the CapabilityEvents adapter that Moshi supplies. fromJson collects each key
 * into a nullable local while scanning and ignores unknown keys. It throws if either value is null
 * or absent. toJson writes type, then payload.
 */
package com.zalrozo.beam.core.data.network.dto.desktop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import events.CapabilityEvents
import java.io.IOException

class MessagePayloadWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<MessagePayloadWrapper>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "type",
        "payload"
    )
    private val typeAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "type"
    )
    /**
     * How CapabilityEvents looks in JSON is decided by the adapter Moshi registers for it, not by
     * this class.
     */
    private val payloadAdapter: JsonAdapter<CapabilityEvents> = moshi.adapter(
        CapabilityEvents::class.java, emptySet(), "payload"
    )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): MessagePayloadWrapper {
        var type: String? = null
        var payload: CapabilityEvents? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // The String adapter yields null for a JSON null, so this check reports an
                    // explicit null separately from a key that never appears.
                    type = typeAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull(
                            "type",
                            "type",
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
                    // Unknown keys, for example "version", are consumed together with their value,
                    // nested or not, so extra fields from the sender do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (type == null) {
            throw Util.missingProperty("type", "type", reader)
        }
        if (payload == null) {
            throw Util.missingProperty("payload", "payload", reader)
        }
        return MessagePayloadWrapper(
            type = type,
            payload = payload
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: MessagePayloadWrapper?) {
        // A null wrapper cannot be written directly; callers that want to emit null must use the
        // nullSafe form of this adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("payload")
        payloadAdapter.toJson(writer, value_.payload)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(MessagePayloadWrapper)"
}
