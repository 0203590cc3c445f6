/*
 * Reads and writes PublishData.Hashes as a JSON object holding one required payload key. The value
 * under that key is read and written by the Moshi adapter for SendHashesToDesktopData, so that
 * adapter's rules apply to the nested object. Unknown keys are skipped, and a null or missing
 * payload throws.
 */
package com.zalrozo.beam.core.api.model.desktop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PublishData_HashesJsonAdapter(moshi: Moshi) :
    JsonAdapter<PublishData.Hashes>() {
    /**
     * selectName returns 0 for payload and -1 for any other name.
     */
    val options: JsonReader.Options = JsonReader.Options.of("payload")

    /**
     * All nested decoding and encoding is delegated to the adapter Moshi resolves for
     * SendHashesToDesktopData.
     */
    private val payloadAdapter: JsonAdapter<SendHashesToDesktopData> = moshi.adapter(
        SendHashesToDesktopData::class.java,
        emptySet(),
        "payload",
    )

    /**
     * The capacity of 40 is 21 characters for GeneratedJsonAdapter(, plus 18 for
     * PublishData.Hashes, plus the closing parenthesis.
     */
    override fun toString(): String = StringBuilder(40).apply {
        append("GeneratedJsonAdapter(").append("PublishData.Hashes").append(')')
    }.toString()

    override fun fromJson(reader: JsonReader): PublishData.Hashes {
        reader.beginObject()
        var payload: SendHashesToDesktopData? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    payload = payloadAdapter.fromJson(reader)
                    if (payload == null) {
                        throw Util.unexpectedNull("payload", "payload", reader)
                    }
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Having skipped the unmatched name, this discards its value, including any
                    // nested structure.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The absence of payload is detected only here, after endObject, so the whole object is
        // consumed before the error is raised.
        return PublishData.Hashes(
            payload = payload ?: throw Util.missingProperty("payload", "payload", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: PublishData.Hashes?) {
        if (value == null) {
            // Writing a null Hashes value throws instead of emitting JSON null.
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("payload")
        payloadAdapter.toJson(writer, value.payload)
        writer.endObject()
    }
}
