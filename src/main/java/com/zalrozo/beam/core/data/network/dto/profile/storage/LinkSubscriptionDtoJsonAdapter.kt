/*
 * Translates LinkSubscriptionDto to and from a JSON object carrying one response_code integer.
 * Parsing tolerates extra keys by skipping them and fails if the code is absent or null. Writing
 * emits only that key.
 */
package com.zalrozo.beam.core.data.network.dto.profile.storage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LinkSubscriptionDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LinkSubscriptionDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "response_code"
    )

    /**
     * Obtained from Moshi once per adapter instance and reused for every read and write of the
     * code.
     */
    private val responseCodeAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(),
        "responseCode"
    )

    /**
     * For {"response_code":7,"status":"x"} the loop stores 7 and skips status. It returns the DTO
     * only after endObject confirms the object has closed.
     */
    override fun fromJson(reader: JsonReader): LinkSubscriptionDto {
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
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LinkSubscriptionDto(
            responseCode = responseCode ?: throw Util.missingProperty(
                "responseCode",
                "response_code",
                reader
            )
        )
    }

    /**
     * Passing null throws a NullPointerException, while wrapping the adapter with nullSafe() makes
     * null write as a JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: LinkSubscriptionDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response_code")
        responseCodeAdapter.toJson(writer, value_.responseCode)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(41) {
            append("GeneratedJsonAdapter(").append("LinkSubscriptionDto").append(')')
        }
}
