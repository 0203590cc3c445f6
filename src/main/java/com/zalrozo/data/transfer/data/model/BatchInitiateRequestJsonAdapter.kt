/*
 * Reads and writes BatchInitiateRequest as a JSON object with one required key, "files", and hands
 * the list itself to a Moshi adapter for List<FileInitInfo>. fromJson skips unknown keys and
 * throws if "files" is null or absent. toJson throws on a null value.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BatchInitiateRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<BatchInitiateRequest>() {
    /**
     * selectName returns a name's position in this list, so 0 means "files" and -1 means any other
     * key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("files")
    private val filesAdapter =
        moshi.adapter<List<FileInitInfo>>(
            Types.newParameterizedType(List::class.java, FileInitInfo::class.java),
            emptySet(),
            "files"
        )

    override fun fromJson(reader: JsonReader): BatchInitiateRequest {
        var files: List<FileInitInfo>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated "files" key overwrites the earlier value, while an explicit null
                // throws at once.
                0 -> files = filesAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("files", "files", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This throw is reached when the object had no "files" key at all; for example {} throws
        // missingProperty.
        return BatchInitiateRequest(
            files = files ?: throw Util.missingProperty("files", "files", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: BatchInitiateRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("files")
        filesAdapter.toJson(writer, value_.files)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("BatchInitiateRequest").append(')')
    }
}
