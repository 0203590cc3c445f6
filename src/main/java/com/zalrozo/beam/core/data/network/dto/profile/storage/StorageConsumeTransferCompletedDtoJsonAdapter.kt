/*
 * Converts StorageConsumeTransferCompletedDto to and from a one-key JSON object holding
 * response_code. fromJson reads the code into a nullable local, skips any other key and then
 * insists the code was set. toJson mirrors this by writing only response_code.
 */
package com.zalrozo.beam.core.data.network.dto.profile.storage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StorageConsumeTransferCompletedDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StorageConsumeTransferCompletedDto>() {
    /**
     * Pre-encodes the key so that selectName can match it without building a String, and unknown
     * keys give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "response_code"
    )

    private val responseCodeAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(),
        "responseCode"
    )

    override fun fromJson(reader: JsonReader): StorageConsumeTransferCompletedDto {
        var responseCode: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The Elvis throw guards against a null returned by the adapter and reports
                // responseCode and response_code together with the reader's path.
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
        return StorageConsumeTransferCompletedDto(
            responseCode = responseCode ?: throw Util.missingProperty(
                "responseCode",
                "response_code",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: StorageConsumeTransferCompletedDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response_code")
        responseCodeAdapter.toJson(writer, value_.responseCode)
        writer.endObject()
    }

    /**
     * 56 is 21 characters for the prefix, plus 34 for the type name, plus 1 for the closing
     * parenthesis.
     */
    override fun toString(): String =
        buildString(56) {
            append("GeneratedJsonAdapter(").append("StorageConsumeTransferCompletedDto")
                .append(')')
        }
}
