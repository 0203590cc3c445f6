/*
 * Reads and writes EventsResponseDto as a flat JSON object with the keys success, unique_user_id
 * and description. toJson emits all three in that order. fromJson gathers the values in any order
 * and skips unknown keys, then calls the constructor directly because no property has a default.
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class EventsResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EventsResponseDto>() {
    /**
     * Indexes here are the when branch numbers in fromJson, so reordering keys requires
     * renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "unique_user_id",
        "description")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "success")

    /**
     * Shared by both string properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "uniqueUserId")

    override fun toJson(writer: JsonWriter, value_: EventsResponseDto?) {
        // Null input is rejected rather than written as JSON null. Callers that need null support
        // wrap the adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        intAdapter.toJson(writer, value_.success)
        writer.name("unique_user_id")
        stringAdapter.toJson(writer, value_.uniqueUserId)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): EventsResponseDto {
        var success: Int? = null
        var uniqueUserId: String? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws at once, naming the property and its JSON key.
                0 -> success = intAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("success", "success", reader)
                1 -> uniqueUserId = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("uniqueUserId", "unique_user_id", reader)
                2 -> description = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("description", "description", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object throws here. For example, a body with only success and
        // description fails on unique_user_id.
        return EventsResponseDto(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            uniqueUserId = uniqueUserId ?:
            throw Util.missingProperty("uniqueUserId", "unique_user_id", reader),
            description = description ?: throw Util.missingProperty("description", "description", reader)
        )
    }

    /**
     * Capacity 39 is the exact result length: 21 prefix characters, 17 for the class name and one
     * parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("EventsResponseDto").append(')')
    }
}
