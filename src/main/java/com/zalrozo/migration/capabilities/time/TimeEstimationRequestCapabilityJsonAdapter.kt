/*
 * Moshi adapter that turns TimeEstimationRequestCapability into a JSON object with a single
 * required "name" string and reads it back. fromJson walks the object keys against a prebuilt
 * Options table, and toJson delegates to writeValue.
 */
package com.zalrozo.migration.capabilities.time

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter as h_2
import com.squareup.moshi.JsonReader as m_2
import com.squareup.moshi.JsonWriter as r_2
import com.squareup.moshi.Moshi as u_2

class TimeEstimationRequestCapabilityJsonAdapter(
    moshi: u_2
) : h_2<TimeEstimationRequestCapability>() {
    /**
     * selectName returns index 0 for "name" and -1 for any other key.
     */
    private val options: m_2.Options = m_2.Options.of("name")

    private val stringAdapter: h_2<String> = moshi.adapter(String::class.java, emptySet(),
            "capabilityName")

    override fun fromJson(reader: m_2): TimeEstimationRequestCapability {
        var capabilityName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for "name" fails at once instead of leaving the field
                    // unset.
                    capabilityName = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("capabilityName", "name", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the unknown key and its value must be consumed so that the reader stays
                    // aligned on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If "name" never appeared the parse fails; {} throws, while {"name":"x","extra":1} yields
        // capabilityName "x".
        return TimeEstimationRequestCapability(
                capabilityName = capabilityName ?: throw Util.missingProperty("capabilityName", "name", reader)
        )
    }

    override fun toJson(writer: r_2, value_: TimeEstimationRequestCapability?) {
        writeValue(writer, value_)
    }

    fun writeValue(writer: r_2, value_: TimeEstimationRequestCapability?) {
        // Null values are rejected; callers that need null must use nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.capabilityName)
        writer.endObject()
    }

    override fun toString(): String = buildString(53) {
            append("GeneratedJsonAdapter(").append("TimeEstimationRequestCapability").append(')')
        }
}
