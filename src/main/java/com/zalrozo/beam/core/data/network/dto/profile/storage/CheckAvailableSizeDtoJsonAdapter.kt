/*
 * Maps CheckAvailableSizeDto to and from JSON by handling response_code and message itself and
 * delegating the nested data object to an adapter that Moshi resolves for
 * CheckAvailableSizeDtoData. fromJson fills three nullable locals while reading keys in any order,
 * then requires all three before constructing the DTO. toJson writes the keys in a fixed order.
 */
package com.zalrozo.beam.core.data.network.dto.profile.storage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckAvailableSizeDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CheckAvailableSizeDto>() {
    /**
     * Positions 0, 1 and 2 correspond to the when branches in fromJson, so reordering this list
     * without also reordering the branches assigns values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "response_code",
        "message",
        "data"
    )

    private val responseCodeAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "responseCode"
    )
    private val messageAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "message"
    )

    /**
     * The adapter is resolved once at construction. The nested object's own rules, three required
     * Long keys, apply whenever data is read or written.
     */
    private val dataAdapter: JsonAdapter<CheckAvailableSizeDto.CheckAvailableSizeDtoData> =
        moshi.adapter(
            CheckAvailableSizeDto.CheckAvailableSizeDtoData::class.java,
            emptySet(),
            "data"
        )

    /**
     * Keys may arrive in any order, as in {"data":{...},"response_code":0,"message":"ok"}. The
     * missing-key checks wait until after endObject, so an absent key is reported only once the
     * whole object has been read.
     */
    override fun fromJson(reader: JsonReader): CheckAvailableSizeDto {
        var responseCode: Int? = null
        var message: String? = null
        var data: CheckAvailableSizeDto.CheckAvailableSizeDtoData? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> responseCode = responseCodeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "responseCode",
                    "response_code",
                    reader
                )
                1 -> message = messageAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "message",
                    "message",
                    reader
                )
                // Error messages name the property data_, while the JSON key is data.
                2 -> data = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "data_",
                    "data",
                    reader
                )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CheckAvailableSizeDto(
            responseCode = responseCode ?: throw Util.missingProperty(
                "responseCode",
                "response_code",
                reader
            ),
            message = message ?: throw Util.missingProperty("message", "message", reader),
            data = data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    /**
     * Writes all three keys, and a null value throws instead of emitting a JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: CheckAvailableSizeDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response_code")
        responseCodeAdapter.toJson(writer, value_.responseCode)
        writer.name("message")
        messageAdapter.toJson(writer, value_.message)
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(43) {
            append("GeneratedJsonAdapter(").append("CheckAvailableSizeDto").append(')')
        }
}
