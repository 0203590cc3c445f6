/*
 * Converts between JSON and ActivationCodeRequestDto using one shared Int adapter for both fields.
 * fromJson walks the object's keys and fills two nullable locals. It builds the DTO only after the
 * object is closed, so a missing key is reported once the whole object has been read. toJson
 * writes both keys in a fixed order, and the adapter keeps no mutable state between calls.
 */
package com.zalrozo.migration.connection.activationCode.data.local

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class ActivationCodeRequestDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<ActivationCodeRequestDto>() {
    /**
     * selectName returns a key's position in this list, so the when branches 0 and 1 rely on the
     * order staying code, success.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "success")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(), "code"
    )

    override fun fromJson(reader: JsonReader): ActivationCodeRequestDto {
        var code: Int? = null
        var success: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, and a null result for either field
                // throws instead of being stored.
                0 -> code =
                    intAdapter.fromJson(
                        reader
                    )
                        ?: throw Util.unexpectedNull(
                            "code", "code", reader
                        )

                1 -> success =
                    intAdapter.fromJson(
                        reader
                    )
                        ?: throw Util.unexpectedNull(
                            "success", "success", reader
                        )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"code": 5} reaches here with success still null and throws missingProperty for
        // success.
        return ActivationCodeRequestDto(
            code
                ?: throw Util.missingProperty(
                    "code", "code", reader
                ),
            success
                ?: throw Util.missingProperty(
                    "success", "success", reader
                )
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: ActivationCodeRequestDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value.code)
        writer.name("success")
        intAdapter.toJson(writer, value.success)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter" + "(" + "ActivationCodeRequestDto" + ")"
    }
}
