/*
 * Reads and writes the Path subtype as a JSON object whose only recognised key, "path", holds a
 * string. Unlike the Bitmap adapter, it rejects both a null value and a missing key.
 */
package com.zalrozo.migration.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DataContentThumbnail_PathJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DataContentThumbnail.Path>() {

    private val options = JsonReader.Options.of("path")
    private val pathAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "path")

    override fun toString(): String = "GeneratedJsonAdapter(DataContentThumbnail.Path)"

    override fun fromJson(reader: JsonReader): DataContentThumbnail.Path {
        var pathField: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for "path" fails at once with a JsonDataException naming
                // the property and reader position.
                0 -> pathField = pathAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("path", "path", reader)
                -1 -> {
                    // -1 means an unknown key, so both its name and its value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // If the key never appeared, pathField is still null and a missing-property error is
        // thrown once the object is closed. If the key is repeated, the last value wins.
        return DataContentThumbnail.Path(
            pathField ?: throw Util.missingProperty("path", "path", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DataContentThumbnail.Path?) {
        if (value_ == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )

        writer.beginObject()
        writer.name("path")
        pathAdapter.toJson(writer, value_.path)
        writer.endObject()
    }
}
