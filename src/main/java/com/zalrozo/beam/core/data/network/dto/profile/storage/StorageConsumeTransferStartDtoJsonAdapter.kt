/*
 * Converts a storage transfer-start response between JSON and StorageConsumeTransferStartDto,
 * pairing the JSON keys response_code and session_id with responseCode and sessionId. fromJson
 * walks the object key by key, matches each name against the options table by index and decodes
 * the value with the matching primitive adapter. Keys it does not know are skipped, and both
 * fields must end up present and non-null. toJson always writes both keys in the same fixed order.
 */
package com.zalrozo.beam.core.data.network.dto.profile.storage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class StorageConsumeTransferStartDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<StorageConsumeTransferStartDto>() {
    /**
     * The order of these names sets the index selectName returns in fromJson: 0 is response_code
     * and 1 is session_id.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response_code",
            "session_id")

    private val responseCodeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "responseCode")

    private val sessionIdAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "sessionId")

    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("StorageConsumeTransferStartDto")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): StorageConsumeTransferStartDto {
        // These stay null until their key is read, so a null after the loop means the key never
        // appeared.
        var responseCode: Int? = null
        var sessionId: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here straight away, while a missing key is only
                // detected once the object is fully read.
                0 -> responseCode = responseCodeAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("responseCode", "response_code", reader)
                1 -> sessionId = sessionIdAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("sessionId", "session_id", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"response_code":200} the loop ends with sessionId still null, so building the DTO
        // throws missingProperty naming session_id.
        return StorageConsumeTransferStartDto(
            responseCode = responseCode ?: throw Util.missingProperty("responseCode",
                    "response_code", reader),
            sessionId = sessionId ?: throw Util.missingProperty("sessionId", "session_id",
                    reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: StorageConsumeTransferStartDto?): Unit {
        // A null DTO is refused here rather than written out as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response_code")
        responseCodeAdapter.toJson(writer, value_.responseCode)
        writer.name("session_id")
        sessionIdAdapter.toJson(writer, value_.sessionId)
        writer.endObject()
    }
}
