/*
 * Reads and writes CapabilityInfo as JSON, where name is required and count and size_in_byte may
 * be absent. fromJson records in a bit mask which of the defaulted properties it found. When both
 * are found, it calls the primary constructor. Otherwise it looks up and caches the constructor
 * overload that takes the mask and a marker, so the data class's own defaults fill the gaps.
 * toJson always writes all three keys.
 */
package com.zalrozo.migration.internal.data.model

import capability.Capability

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CapabilityInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CapabilityInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name","count","size_in_byte")

    private val capabilityAdapter: JsonAdapter<Capability> = moshi.adapter(Capability::class.java, emptySet(), "capability")

    /**
     * This Long adapter is shared by count and size_in_byte.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(), "count")

    /**
     * Set on the first fromJson call that lacks count or size_in_byte, and reused afterwards so
     * the reflective lookup is skipped.
     */
    @Volatile
    private var cachedConstructor: Constructor<CapabilityInfo>? = null

    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("CapabilityInfo").append(')')
        }

    override fun fromJson(reader: JsonReader): CapabilityInfo {
        var capability: Capability? = null
        var count: Long = 0L
        var sizeInBytes: Long = 0L
        // Bits stay set for properties that fall back to their default values
        var `mask0` = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> capability = capabilityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("capability", "name", reader)
                1 -> {
                    count = longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("count", "count", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    sizeInBytes = longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("size", "size_in_byte", reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reading both keys gives -1 and ~2 and ~4, which is -7. If only count is present the mask
        // is -3, so bit 4 stays set and the mask constructor gives size its default of 0.
        return if (mask0 == -7) {
            CapabilityInfo(capability = capability ?: throw Util.missingProperty("capability", "name", reader), count = count, size = sizeInBytes)
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.cachedConstructor ?:
                CapabilityInfo::class.java.getDeclaredConstructor(
                    Capability::class.java, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.cachedConstructor = it }
            // The trailing null fills the marker parameter. A missing name still throws before the
            // constructor runs.
            localConstructor.newInstance(capability ?: throw
                    Util.missingProperty("capability", "name", reader), count, sizeInBytes, `mask0`, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: CapabilityInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("name")
        capabilityAdapter.toJson(writer, value_.capability)
        writer.name("count")
        longAdapter.toJson(writer, value_.count)
        writer.name("size_in_byte")
        longAdapter.toJson(writer, value_.size)
        writer.endObject()
    }
}
