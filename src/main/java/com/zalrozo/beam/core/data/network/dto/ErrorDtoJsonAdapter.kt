/*
 * Converts ErrorDto to and from JSON with the keys error_code and description, skipping any other
 * keys. error_code must be present and non-null, and its presence is checked once the object is
 * closed. description may be absent or null and is then kept as null, so no default-argument
 * handling is needed.
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ErrorDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "error_code", "description")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
        "errorCode")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "description")

    override fun fromJson(reader: JsonReader): ErrorDto {
        var errorCode: Int? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for error_code is rejected immediately, and a repeated key
                // overwrites the earlier value.
                0 -> errorCode = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("errorCode", "error_code", reader)
                1 -> description = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing error_code throws missingProperty while the arguments are evaluated, before
        // any ErrorDto is built.
        return ErrorDto(
            errorCode = errorCode ?: throw Util.missingProperty("errorCode", "error_code", reader),
            description = description)
    }

    override fun toJson(writer: JsonWriter, value: ErrorDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error_code")
        intAdapter.toJson(writer, value.errorCode)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.endObject()
    }

    /**
     * Capacity 30 equals the 21 + 8 + 1 characters of the finished string.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("ErrorDto").append(')')
    }
}
