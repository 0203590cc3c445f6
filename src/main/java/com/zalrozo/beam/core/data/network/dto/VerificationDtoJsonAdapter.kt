/*
 * Maps the verification response JSON to VerificationDto and back, with response_code feeding
 * responseCode and message feeding message. fromJson walks the object key by key, discarding
 * unmatched names and values, and keeps the last value seen for each known key. It builds the DTO
 * once endObject has consumed the closing brace. A null or absent key raises a JsonDataException
 * naming both the property and the JSON key.
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader as PacketSender
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VerificationDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerificationDto>() {
    val options: PacketSender.Options = PacketSender.Options.of("response_code", "message")

    val responseCodeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "responseCode")

    val messageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")

    override fun toString(): String = "GeneratedJsonAdapter(VerificationDto)"

    override fun fromJson(reader: PacketSender): VerificationDto {
        var responseCode: Int? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName compares each key against the prepared options, and its 0 and 1 results
            // must line up with the Options.of order.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> responseCode = responseCodeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("responseCode",
                        "response_code", reader)
                1 -> message = messageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
            }
        }
        reader.endObject()
        // For example, {"response_code":1,"response_code":2,"message":"ok"} yields
        // VerificationDto(2, "ok").
        return VerificationDto(
                responseCode = responseCode ?: throw Util.missingProperty("responseCode", "response_code",
                    reader),
                message = message ?: throw Util.missingProperty("message", "message", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: VerificationDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response_code")
        responseCodeAdapter.toJson(writer, value.responseCode)
        writer.name("message")
        messageAdapter.toJson(writer, value.message)
        writer.endObject()
    }
}
