/*
 * Maps NotifyDesktopDto to and from a JSON object whose keys are status and response_code, where
 * response_code feeds the responseCode property. Parsing scans keys in any order, skips unknown
 * ones, and requires both values before constructing the DTO. Serialisation writes status first,
 * then response_code.
 */
package com.zalrozo.beam.core.data.network.dto.desktop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class NotifyDesktopDtoJsonAdapter(moshi: Moshi) : JsonAdapter<NotifyDesktopDto>() {
    /**
     * Index 0 is status and index 1 is response_code; the JSON spelling, underscore included, must
     * match exactly for selectName to hit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "response_code")

    private val statusAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "status"
    )
    /**
     * Int::class.java is the primitive int type, so this adapter reads a JSON number as an int.
     */
    private val responseCodeAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(), "responseCode"
    )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): NotifyDesktopDto {
        var status: String? = null
        var responseCode: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    status = statusAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull(
                            "status",
                            "status",
                            reader
                        )
                    }
                }

                1 -> {
                    responseCode = responseCodeAdapter.fromJson(reader)
                    if (responseCode == null) {
                        // Errors carry both names, responseCode for the property and response_code
                        // for the JSON key, so messages point at the field as it appears in the
                        // JSON.
                        throw Util.unexpectedNull(
                            "responseCode",
                            "response_code",
                            reader
                        )
                    }
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (status == null) {
            throw Util.missingProperty("status", "status", reader)
        }
        if (responseCode == null) {
            throw Util.missingProperty(
                "responseCode",
                "response_code",
                reader
            )
        }
        // For {"status":"ok","response_code":200}, the result is NotifyDesktopDto(status = "ok",
        // responseCode = 200).
        return NotifyDesktopDto(
            status = status,
            responseCode = responseCode
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: NotifyDesktopDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)

        // The key is written with its underscore so that output read back through fromJson matches
        // option index 1.
        writer.name("response_code")
        responseCodeAdapter.toJson(writer, value_.responseCode)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(NotifyDesktopDto)"
}
