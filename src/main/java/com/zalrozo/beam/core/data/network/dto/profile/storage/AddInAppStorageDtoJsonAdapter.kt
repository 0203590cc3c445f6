/*
 * Reads and writes AddInAppStorageDto as a JSON object whose only mapped key is response_code.
 * fromJson scans the keys, skips unknown ones and builds the DTO after endObject. toJson writes
 * the single key back.
 */
package com.zalrozo.beam.core.data.network.dto.profile.storage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddInAppStorageDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddInAppStorageDto>() {
    /**
     * Option index 0 must stay aligned with branch 0 in fromJson, and selectName returns -1 for
     * any key not listed here.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "response_code"
    )

    private val responseCodeAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "responseCode"
    )

    /**
     * A missing or null response_code raises a JsonDataException. A repeated key keeps its last
     * value, so {"response_code":1,"response_code":2} gives 2.
     */
    override fun fromJson(reader: JsonReader): AddInAppStorageDto {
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
                    // selectName leaves an unmatched name unread, so the name and its value must
                    // both be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AddInAppStorageDto(
            responseCode = responseCode ?: throw Util.missingProperty(
                "responseCode",
                "response_code",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: AddInAppStorageDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response_code")
        responseCodeAdapter.toJson(writer, value_.responseCode)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(40) {
            append("GeneratedJsonAdapter(").append("AddInAppStorageDto").append(')')
        }
}
