/*
 * Converts ContentInformationDto between JSON and Kotlin by reading object keys with a JsonReader
 * and writing them back with a JsonWriter. statusCode and message must both be present and
 * non-null. data is optional and kept as a loosely typed map. The adapter for each field is
 * fetched from Moshi once, in the constructor, and reused on every call.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class ContentInformationDtoJsonAdapter(

    moshi: Moshi

) : JsonAdapter<ContentInformationDto>() {

    private val options: Options = Options.of("statusCode", "message", "data")

    private val statusCodeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "statusCode")

    private val messageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "message")

    /**
     * The map is requested with wildcard key and value types, so Moshi's general object handling
     * fills it: nested objects become maps and arrays become lists.
     */
    private val dataAdapter: JsonAdapter<Map<*, *>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, Types.subtypeOf(Any::class.java),
        Types.subtypeOf(Any::class.java)), emptySet(), "data")

    public override fun fromJson(reader: JsonReader): ContentInformationDto {
        var statusCode: Int? = null
        var message: String? = null
        var data: Map<*, *>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // {"statusCode":null} fails here at once, whereas {} passes the loop and fails
                // later with a missing-property error.
                0 -> statusCode = statusCodeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "statusCode", "statusCode", reader)
                1 -> message = messageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                        "message", reader)
                // A null value and a missing key both leave data null.
                2 -> data = dataAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ContentInformationDto(
            statusCode =
                statusCode ?: throw Util.missingProperty("statusCode", "statusCode",
                reader),
            message = message ?: throw Util.missingProperty("message", "message", reader),
            data = data
        )
    }

    /**
     * All three keys are written in this fixed order, whatever order they were read in.
     */
    public override fun toJson(writer: JsonWriter, value: ContentInformationDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("statusCode")
        statusCodeAdapter.toJson(writer, value.statusCode)
        writer.name("message")
        messageAdapter.toJson(writer, value.message)
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    /**
     * The capacity 43 is the label's exact length: a 21-character prefix, the 21-character type
     * name and the closing parenthesis.
     */
    public override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ContentInformationDto").append(')')
    }
}
