/*
 * Converts EventItem to and from a JSON object with the keys name, module and timestamp. fromJson
 * reads each key, finds its index in the options table and decodes the value with the string or
 * long adapter. Keys it does not know are skipped. After the object closes, each of the three
 * fields must have been seen with a non-null value. toJson writes the three keys in a fixed order
 * and rejects a null item.
 */
package com.zalrozo.beam.core.util.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class EventItemJsonAdapter(moshi: Moshi) : JsonAdapter<EventItem>() {
    /**
     * The indices 0, 1 and 2 that fromJson switches on come from this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "module", "timestamp")

    /**
     * A single String adapter decodes both name and module.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
            "timestamp")

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("EventItem").append(')')
    }

    override fun fromJson(reader: JsonReader): EventItem {
        var name: String? = null
        var module: String? = null
        var timestamp: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                1 -> module = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("module",
                        "module", reader)
                // The primitive long adapter fails on a non-numeric value, and a JSON null is
                // turned into an unexpectedNull error here.
                2 -> timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
                        "timestamp", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"name":"a","module":"b"} the timestamp is still null, so this throws
        // missingProperty for timestamp.
        return EventItem(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            module = module ?: throw Util.missingProperty("module", "module", reader),
            timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: EventItem?): Unit {
        // A null item fails here; it has to be wrapped with nullSafe() to be written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("module")
        stringAdapter.toJson(writer, value_.module)
        writer.name("timestamp")
        longAdapter.toJson(writer, value_.timestamp)
        writer.endObject()
    }
}
