/*
 * Converts an ApplicationRemote.SplitApplication to and from a JSON object with the keys name,
 * size, path and remote_path, all of which are required. fromJson matches each key by its index in
 * options and reads it into a nullable local through the shared String or Long adapter. It skips
 * unknown keys and builds the object only after the closing brace is read. toJson writes the four
 * keys in a fixed order and rejects a null value.
 */
package com.zalrozo.migration.internal.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApplicationRemote_SplitApplicationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApplicationRemote.SplitApplication>() {
    /**
     * The index order here fixes the when branches in fromJson: 0 is name, 1 is size, 2 is path
     * and 3 is remote_path. selectName returns -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name","size","path","remote_path")

    /**
     * This one String adapter serves name, path and remote_path.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(), "size")

    override fun toString(): String = buildString(56) {
            append("GeneratedJsonAdapter(").append("ApplicationRemote.SplitApplication").append(')')
        }

    override fun fromJson(reader: JsonReader): ApplicationRemote.SplitApplication {
        var name: String? = null
        var size: Long? = null
        var path: String? = null
        var remotePath: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with a JSON null fails here at once. A key that never
                // appears fails only later, when the object is built after endObject.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> size = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
                2 -> path = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path", "path", reader)
                3 -> remotePath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("remotePath", "remote_path", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key repeats, the last value read wins. Any of the four still null here throws
        // missingProperty, which names both the Kotlin property and its JSON key, for example
        // remotePath and remote_path.
        return ApplicationRemote.SplitApplication(name = name ?: throw Util.missingProperty("name", "name", reader), size = size ?: throw Util.missingProperty("size", "size", reader), path = path ?: throw Util.missingProperty("path", "path", reader), remotePath = remotePath ?: throw Util.missingProperty("remotePath", "remote_path", reader))
    }

    override fun toJson(writer: JsonWriter, value_: ApplicationRemote.SplitApplication?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("size")
        longAdapter.toJson(writer, value_.size)
        writer.name("path")
        stringAdapter.toJson(writer, value_.path)
        writer.name("remote_path")
        stringAdapter.toJson(writer, value_.remotePath)
        writer.endObject()
    }
}
