/*
 * Reads and writes PublishData.RemoteCode as a JSON object with a single required payload key. The
 * nested object is handled by the Moshi adapter for SendRemoteCodeToDesktopData. Other keys are
 * skipped, and payload must be present and non-null for fromJson to return.
 */
package com.zalrozo.beam.core.api.model.desktop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PublishData_RemoteCodeJsonAdapter(moshi: Moshi) :
    JsonAdapter<PublishData.RemoteCode>() {
    /**
     * Only payload is matched; any other name makes selectName return -1.
     */
    val options: JsonReader.Options = JsonReader.Options.of("payload")

    /**
     * Moshi resolves this delegate from the class, so decoding the nested object follows whatever
     * adapter is registered for SendRemoteCodeToDesktopData.
     */
    private val payloadAdapter: JsonAdapter<SendRemoteCodeToDesktopData> = moshi.adapter(
        SendRemoteCodeToDesktopData::class.java,
        emptySet(),
        "payload",
    )

    /**
     * The capacity of 44 equals 21 characters for GeneratedJsonAdapter(, plus 22 for
     * PublishData.RemoteCode, plus the closing parenthesis.
     */
    override fun toString(): String = StringBuilder(44).apply {
        append("GeneratedJsonAdapter(").append("PublishData.RemoteCode").append(')')
    }.toString()

    override fun fromJson(reader: JsonReader): PublishData.RemoteCode {
        reader.beginObject()
        var payload: SendRemoteCodeToDesktopData? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    payload = payloadAdapter.fromJson(reader)
                    // An explicit "payload": null is rejected here and is not treated as a missing
                    // key.
                    if (payload == null) {
                        throw Util.unexpectedNull("payload", "payload", reader)
                    }
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unknown name has already been skipped, so this drops its value whatever
                    // its type.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If payload never appeared, the elvis throws a missing-property error that names both the
        // property and the key, payload.
        return PublishData.RemoteCode(
            payload = payload ?: throw Util.missingProperty("payload", "payload", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: PublishData.RemoteCode?) {
        if (value == null) {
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
