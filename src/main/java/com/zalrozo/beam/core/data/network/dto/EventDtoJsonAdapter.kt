/*
 * Converts EventDto to and from a JSON object with the keys event_name, module, trigger_time and
 * parameters, passing each value to an adapter from the Moshi instance. Writing emits all four
 * keys. Reading collects the values in any order and skips unknown keys. A bit mask records which
 * of the two defaulted properties appeared; if either is absent, the object is built through a
 * reflected constructor that fills in Kotlin defaults, and that constructor is cached across
 * calls.
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class EventDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EventDto>() {
    /**
     * Key order must match the when branches in fromJson, because selectName returns the index of
     * the matched key, or -1 for an unknown one.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("event_name", "module",
        "trigger_time", "parameters")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "name")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "timeStamp")

    private val mapAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
        String::class.java), emptySet(), "parameters")

    /**
     * Looked up by reflection the first time a payload lacks a defaulted key. Concurrent first
     * calls may each look it up, and the last write wins.
     */
    @Volatile
    private var cachedConstructor: Constructor<EventDto>? = null

    override fun toJson(writer: JsonWriter, value_: EventDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("event_name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("module")
        stringAdapter.toJson(writer, value_.module)
        writer.name("trigger_time")
        longAdapter.toJson(writer, value_.timeStamp)
        writer.name("parameters")
        mapAdapter.toJson(writer, value_.parameters)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): EventDto {
        var name: String? = null
        var module: String? = null
        var timeStamp: Long? = 0L
        var parameters: Map<String, String>? = null
        // Starts with every bit set. Bit 2 (value 4) is cleared when trigger_time is read, and bit
        // 3 (value 8) when parameters is read, matching those properties' constructor positions.
        var mask0: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for any key throws, naming both the property and the JSON
                // key. A repeated key overwrites the earlier value.
                0 -> name = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("name", "event_name", reader)
                1 -> module = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("module", "module", reader)
                2 -> {
                    timeStamp = longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("timeStamp", "trigger_time", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    parameters = mapAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("parameters", "parameters", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both defaulted properties were read, so the primary constructor can be used.
        if (mask0 == 0xfffffff3.toInt()) {
            return EventDto(
                name = name ?: throw Util.missingProperty("name", "event_name", reader),
                module = module ?: throw Util.missingProperty("module", "module", reader),
                timeStamp = timeStamp!!,
                parameters = parameters as Map<String, String>
            )
        } else {
            // Example: a payload with trigger_time but no parameters leaves mask0 at 0xfffffffb.
            // Bit 3 is still set, so the mask-and-marker constructor uses the default for
            // parameters while taking the timestamp that was read.
            val constructor: Constructor<EventDto> = this.cachedConstructor ?:
                    EventDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    Long::class.javaPrimitiveType, Map::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
            // name and module have no defaults, so their absence throws before construction. The
            // 0L timestamp or null parameters passed for an absent key is only a slot that the
            // default replaces.
            return constructor.newInstance(
                name ?: throw Util.missingProperty("name", "event_name", reader),
                module ?: throw Util.missingProperty("module", "module", reader),
                timeStamp,
                parameters,
                mask0,
                 /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Capacity 30 is the exact result length: 21 prefix characters, 8 for EventDto and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("EventDto").append(')')
    }
}
