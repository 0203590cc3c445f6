package com.zalrozo.migration.capabilities.time

import com.squareup.moshi.internal.Util
import app.reflect.h_2
import app.reflect.m_2
import app.reflect.r_2
import app.reflect.u_2

class TimeEstimationResponse_DetailJsonAdapter(
    moshi: u_2
) : h_2<TimeEstimationResponse.Detail>() {
    /**
     * Index in this list selects the branch below: count 0, est_time 1, name 2, size_in_byte 3,
     * estimated_time 4.
     */
    private val options: m_2.b_2 = m_2.b_2.a("count", "est_time", "name", "size_in_byte",
            "estimated_time")

    /**
     * Shared by count, est_time and size_in_byte, the three optional string fields.
     */
    private val stringAdapter: h_2<String> = moshi.f(String::class.java, emptySet(),
            "count")

    /**
     * Separate adapter for name, the only field whose null is rejected.
     */
    private val nameAdapter: h_2<String> = moshi.f(String::class.java, emptySet(),
            "name")

    /**
     * Boxed java.lang.Long type, so a null estimated_time can be held.
     */
    private val longAdapter: h_2<Long?> = moshi.f(Long::class.javaObjectType,
            emptySet(), "estimatedTime")

    override fun c(reader: m_2): TimeEstimationResponse.Detail {
        var count: String? = null
        var estTime: String? = null
        var name: String? = null
        var sizeInByte: String? = null
        var estimatedTime: Long? = null
        reader.b()
        while (reader.j()) {
            when (reader.Y(options)) {
                // Optional fields keep whatever the adapter returns, null included, and stay null
                // if their key never appears.
                0 -> count = stringAdapter.c(reader)
                1 -> estTime = stringAdapter.c(reader)
                // name alone throws on an explicit null.
                2 -> name = nameAdapter.c(reader) ?: throw Util.x("name", "name", reader)
                3 -> sizeInByte = stringAdapter.c(reader)
                4 -> estimatedTime = longAdapter.c(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.l0()
                    reader.s0()
                }
            }
        }
        reader.h()
        return TimeEstimationResponse.Detail(
                count = count,
                est_time = estTime,
                name = name ?: throw Util.o("name", "name", reader),
                size_in_byte = sizeInByte,
                estimatedTime = estimatedTime
        )
    }

    override fun k(writer: r_2, value_: TimeEstimationResponse.Detail?) {
        writeValue(writer, value_)
    }

    /**
     * All five keys are always written, the optional ones included.
     */
    fun writeValue(writer: r_2, value_: TimeEstimationResponse.Detail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.e()
        writer.o("count")
        stringAdapter.k(writer, value_.count)
        writer.o("est_time")
        stringAdapter.k(writer, value_.est_time)
        writer.o("name")
        nameAdapter.k(writer, value_.name)
        writer.o("size_in_byte")
        stringAdapter.k(writer, value_.size_in_byte)
        writer.o("estimated_time")
        longAdapter.k(writer, value_.estimatedTime)
        writer.k()
    }

    /**
     * Capacity 51 = 21 for "GeneratedJsonAdapter(" + 29 for "TimeEstimationResponse.Detail" + 1
     * for ')'.
     */
    override fun toString(): String = buildString(51) {
            append("GeneratedJsonAdapter(").append("TimeEstimationResponse.Detail").append(')')
        }
}
