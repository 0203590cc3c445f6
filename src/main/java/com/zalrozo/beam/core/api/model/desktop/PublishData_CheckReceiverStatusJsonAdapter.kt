/*
 * Reads and writes PublishData.CheckReceiverStatus as a JSON object whose only required key is
 * payload. The object under that key is passed to the adapter Moshi supplies for
 * CheckReceiverStatusData. Unknown keys are skipped, an explicit null payload fails at once, and
 * an absent payload fails once the object has been fully read.
 */
package com.zalrozo.beam.core.api.model.desktop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PublishData_CheckReceiverStatusJsonAdapter(moshi: Moshi) :
    JsonAdapter<PublishData.CheckReceiverStatus>() {
    /**
     * With a single name, selectName yields 0 for payload and -1 for anything else.
     */
    val options: JsonReader.Options = JsonReader.Options.of("payload")

    private val payloadAdapter: JsonAdapter<CheckReceiverStatusData> = moshi.adapter(
        CheckReceiverStatusData::class.java,
        emptySet(),
        "payload",
    )

    /**
     * The capacity of 53 is 21 characters for GeneratedJsonAdapter(, plus 31 for
     * PublishData.CheckReceiverStatus, plus the closing parenthesis.
     */
    override fun toString(): String = StringBuilder(53).apply {
        append("GeneratedJsonAdapter(").append("PublishData.CheckReceiverStatus").append(')')
    }.toString()

    override fun fromJson(reader: JsonReader): PublishData.CheckReceiverStatus {
        reader.beginObject()
        var payload: CheckReceiverStatusData? = null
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
                    // selectName does not consume an unknown name, so the name and then its entire
                    // value are skipped.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without payload, such as {}, reaches here with a null local and throws a
        // missing-property error.
        return PublishData.CheckReceiverStatus(
            payload = payload ?: throw Util.missingProperty("payload", "payload", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: PublishData.CheckReceiverStatus?) {
        if (value == null) {
            // A null wrapper is refused rather than written, so nullable use needs nullSafe.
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
