/*
 * Converts UploadedPartData to and from a two-field JSON object. fromJson collects partNumber and
 * etag into nullables while scanning names, then requires both once the object closes; toJson
 * always writes both in a fixed order.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UploadedPartDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UploadedPartData>() {
    /**
     * Index 0 is partNumber and 1 is etag, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("partNumber", "etag")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "partNumber")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "etag")

    override fun fromJson(reader: JsonReader): UploadedPartData {
        var partNumber: Int? = null
        var etag: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are skipped with their values, so
                    // {"partNumber":2,"etag":"x","size":5} still parses.
                    reader.skipName()
                    reader.skipValue()
                }

                // A JSON null for either field throws immediately rather than being treated as
                // absent.
                0 -> partNumber =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "partNumber",
                        "partNumber",
                        reader
                    )

                1 -> etag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("etag", "etag", reader)
            }
        }
        reader.endObject()

        // If a key never appeared, missingProperty throws; {"etag":"x"} alone fails on partNumber.
        return UploadedPartData(
            partNumber = partNumber ?: throw Util.missingProperty("partNumber", "partNumber", reader),
            etag = etag ?: throw Util.missingProperty("etag", "etag", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: UploadedPartData?,
    ) {
        // Null values are refused here; callers that need nulls must wrap this adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("partNumber")
        intAdapter.toJson(writer, value.partNumber)

        writer.name("etag")
        stringAdapter.toJson(writer, value.etag)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UploadedPartData)"
}
