/*
 * Moshi adapter for TimeEstimationResponse.Detail, the per-capability row of the estimation reply.
 * Four of its five fields are optional and stay null when they are absent or null in the JSON;
 * only name is enforced. Writing emits the five keys in a fixed order through writeValue.
 */
package com.zalrozo.migration.capabilities.time

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter as h_2
import com.squareup.moshi.JsonReader as m_2
import com.squareup.moshi.JsonWriter as r_2
import com.squareup.moshi.Moshi as u_2

class TimeEstimationResponse_DetailJsonAdapter(
    moshi: u_2
) : h_2<TimeEstimationResponse.Detail>() {
    /**
     * The options order fixes the indices used in the when below: count 0, est_time 1, name 2,
     * size_in_byte 3, estimated_time 4.
     */
    private val options: m_2.Options = m_2.Options.of("count", "est_time", "name", "size_in_byte",
            "estimated_time")

    /**
     * One String adapter is shared by the three optional string fields, so a JSON null simply
     * stores null.
     */
    private val stringAdapter: h_2<String> = moshi.adapter(String::class.java, emptySet(),
            "count")

    /**
     * A separate adapter used only for the required name field.
     */
    private val nameAdapter: h_2<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    /**
     * javaObjectType gives the boxed Long, so estimated_time can be null.
     */
    private val longAdapter: h_2<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "estimatedTime")

    override fun fromJson(reader: m_2): TimeEstimationResponse.Detail {
        var count: String? = null
        var estTime: String? = null
        var name: String? = null
        var sizeInByte: String? = null
        var estimatedTime: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> count = stringAdapter.fromJson(reader)
                1 -> estTime = stringAdapter.fromJson(reader)
                // Only name throws on an explicit JSON null.
                2 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                3 -> sizeInByte = stringAdapter.fromJson(reader)
                4 -> estimatedTime = longAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only name is checked for presence. {"name":"photos"} yields a Detail named "photos" with
        // every other field null.
        return TimeEstimationResponse.Detail(
                count = count,
                est_time = estTime,
                name = name ?: throw Util.missingProperty("name", "name", reader),
                size_in_byte = sizeInByte,
                estimatedTime = estimatedTime
        )
    }

    override fun toJson(writer: r_2, value_: TimeEstimationResponse.Detail?) {
        writeValue(writer, value_)
    }

    fun writeValue(writer: r_2, value_: TimeEstimationResponse.Detail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each of the five keys is written even when its value is null; whether a null pair
        // actually appears depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("count")
        stringAdapter.toJson(writer, value_.count)
        writer.name("est_time")
        stringAdapter.toJson(writer, value_.est_time)
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("size_in_byte")
        stringAdapter.toJson(writer, value_.size_in_byte)
        writer.name("estimated_time")
        longAdapter.toJson(writer, value_.estimatedTime)
        writer.endObject()
    }

    override fun toString(): String = buildString(51) {
            append("GeneratedJsonAdapter(").append("TimeEstimationResponse.Detail").append(')')
        }
}
