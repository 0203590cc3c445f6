/*
 * Reads and writes the sign-up response object as SignUpDto, using options to match the keys
 * response_code and message by index. fromJson skips unknown keys and rejects an explicit null for
 * either key immediately. After the object closes, it throws if either key never appeared. toJson
 * writes both keys in that order and refuses a null DTO.
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader as PacketSender
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SignUpDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SignUpDto>() {
    val options: PacketSender.Options = PacketSender.Options.of("response_code", "message")

    val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "success")

    val descriptionAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "description")

    override fun toString(): String = "GeneratedJsonAdapter(SignUpDto)"

    override fun fromJson(reader: PacketSender): SignUpDto {
        var success: Int? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // The adapter comes from Int's javaPrimitiveType, and a JSON null here throws
                // rather than becoming 0.
                0 -> success = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
                        "response_code", reader)
                1 -> description = descriptionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "message", reader)
            }
        }
        reader.endObject()
        // For example, {"message":"done"} reaches this point and fails with a missing-property
        // error for success/response_code.
        return SignUpDto(
                success = success ?: throw Util.missingProperty("success", "response_code", reader),
                description = description ?: throw Util.missingProperty("description", "message", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SignUpDto?) {
        // Only non-null values are accepted; wrap the adapter with nullSafe() when a null
        // SignUpDto must be written.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response_code")
        intAdapter.toJson(writer, value.success)
        writer.name("message")
        descriptionAdapter.toJson(writer, value.description)
        writer.endObject()
    }
}
