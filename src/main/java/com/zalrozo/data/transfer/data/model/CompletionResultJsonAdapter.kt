/*
 * Reads and writes CompletionResult as a JSON object with the required keys "index", "status" and
 * "file". fromJson reads keys in any order, skips unknown ones, and builds the object only after
 * the closing brace. It throws if any key was null or missing. toJson writes index, status and
 * file in that order and throws on a null value.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CompletionResultJsonAdapter(moshi: Moshi) :
    JsonAdapter<CompletionResult>() {
    /**
     * Positions in this list give the selectName results: 0 is index, 1 is status, 2 is file, and
     * -1 is any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("index", "status", "file")
    /**
     * Int::class.java is the primitive int type, so a null "index" fails inside this adapter
     * rather than at the unexpectedNull check.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "index")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "status")

    override fun fromJson(reader: JsonReader): CompletionResult {
        var index: Int? = null
        var status: String? = null
        var file: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> index = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("index", "index", reader)
                1 -> status = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("status", "status", reader)
                2 -> file = stringAdapter.fromJson(reader) ?: throw
                        // The error for this key names the property file_ while naming the JSON
                        // key file.
                        Util.unexpectedNull("file_", "file", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing index is reported before status or file, following the argument order.
        return CompletionResult(
            index = index ?: throw Util.missingProperty("index", "index", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            file = file ?: throw Util.missingProperty("file_", "file", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CompletionResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // status and file share stringAdapter when written, just as they do when read.
        writer.beginObject()
        writer.name("index")
        intAdapter.toJson(writer, value_.index)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("file")
        stringAdapter.toJson(writer, value_.file)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("CompletionResult").append(')')
    }
}
