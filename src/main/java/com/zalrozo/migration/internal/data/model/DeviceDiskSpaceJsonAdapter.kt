/*
 * Converts DeviceDiskSpace to and from a JSON object with three required Long keys. fromJson reads
 * the keys in any order into nullable locals and skips keys it does not know. It builds the object
 * only after endObject, and fails if any value was null or absent. toJson writes the keys in the
 * order total, used, free through the same Long adapter.
 */
package com.zalrozo.migration.internal.data.model

import com.squareup.moshi.internal.Util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DeviceDiskSpaceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeviceDiskSpace>() {
    /**
     * The indices 0, 1 and 2 that selectName returns follow this order and match the when
     * branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("totalSpaceInBytes",
            "usedSpaceInBytes","freeSpaceInBytes")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(), "totalSpaceInBytes")

    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("DeviceDiskSpace").append(')')
        }

    override fun fromJson(reader: JsonReader): DeviceDiskSpace {
        var totalSpaceInBytes: Long? = null
        var usedSpaceInBytes: Long? = null
        var freeSpaceInBytes: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> totalSpaceInBytes = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalSpaceInBytes", "totalSpaceInBytes", reader)
                1 -> usedSpaceInBytes = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("usedSpaceInBytes", "usedSpaceInBytes", reader)
                2 -> freeSpaceInBytes = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("freeSpaceInBytes", "freeSpaceInBytes", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue also consumes a nested object or array, so the loop resumes at the
                    // next key. Without it, the reader would stay on the unread value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For input with only totalSpaceInBytes and usedSpaceInBytes, this throws missingProperty
        // for freeSpaceInBytes. The three values are not checked against each other, so used plus
        // free need not equal total.
        return DeviceDiskSpace(totalSpaceInBytes = totalSpaceInBytes ?: throw Util.missingProperty("totalSpaceInBytes", "totalSpaceInBytes", reader), usedSpaceInBytes = usedSpaceInBytes ?: throw Util.missingProperty("usedSpaceInBytes", "usedSpaceInBytes", reader), freeSpaceInBytes = freeSpaceInBytes ?: throw Util.missingProperty("freeSpaceInBytes", "freeSpaceInBytes", reader))
    }

    override fun toJson(writer: JsonWriter, value_: DeviceDiskSpace?) {
        // Moshi's nullSafe wrapper writes a JSON null instead of reaching this throw.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("totalSpaceInBytes")
        longAdapter.toJson(writer, value_.totalSpaceInBytes)
        writer.name("usedSpaceInBytes")
        longAdapter.toJson(writer, value_.usedSpaceInBytes)
        writer.name("freeSpaceInBytes")
        longAdapter.toJson(writer, value_.freeSpaceInBytes)
        writer.endObject()
    }
}
