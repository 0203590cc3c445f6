/*
 * Maps FeedbackResponseDto to a JSON object with the keys success and des, where des carries the
 * description property. Both keys are required when reading. Unknown keys are skipped, and order
 * does not matter.
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class FeedbackResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FeedbackResponseDto>() {
    /**
     * Index 0 is success and index 1 is des, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success",
        "des")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "success")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "description")

    override fun toJson(writer: JsonWriter, value_: FeedbackResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        intAdapter.toJson(writer, value_.success)
        writer.name("des")
        stringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): FeedbackResponseDto {
        var success: Int? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> success = intAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("success", "success", reader)
                // Error messages use the Kotlin name description alongside the JSON key des, so
                // both appear in a failure.
                1 -> description = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("description", "des", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both values must have been seen. With only success present, construction throws a
        // missing-property error for des.
        return FeedbackResponseDto(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            description = description ?: throw Util.missingProperty("description", "des", reader)
        )
    }

    /**
     * 41 is the exact length: 21 prefix characters, 19 for FeedbackResponseDto and the
     * parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("FeedbackResponseDto").append(')')
    }
}
