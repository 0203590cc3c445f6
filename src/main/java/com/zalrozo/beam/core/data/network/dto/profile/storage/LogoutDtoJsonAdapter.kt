/*
 * Parses and serializes LogoutDto, whose only JSON field is response_code. fromJson keeps the last
 * response_code seen, discards other keys and throws a JsonDataException when the code never
 * arrives or is null. toJson writes an object with that single key.
 */
package com.zalrozo.beam.core.data.network.dto.profile.storage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LogoutDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LogoutDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "response_code"
    )

    private val responseCodeAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(),
        "responseCode"
    )

    /**
     * An empty object {} passes through the loop untouched and then fails at the missingProperty
     * check, so no LogoutDto is built without a code.
     */
    override fun fromJson(reader: JsonReader): LogoutDto {
        var responseCode: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> responseCode = responseCodeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "responseCode",
                    "response_code",
                    reader
                )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LogoutDto(
            responseCode = responseCode ?: throw Util.missingProperty(
                "responseCode",
                "response_code",
                reader
            )
        )
    }

    /**
     * The null guard runs before beginObject, so nothing is written when value_ is null.
     */
    override fun toJson(writer: JsonWriter, value_: LogoutDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response_code")
        responseCodeAdapter.toJson(writer, value_.responseCode)
        writer.endObject()
    }

    /**
     * 31 characters fit exactly: 21 for the prefix, 9 for LogoutDto and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String =
        buildString(31) {
            append("GeneratedJsonAdapter(").append("LogoutDto").append(')')
        }
}
