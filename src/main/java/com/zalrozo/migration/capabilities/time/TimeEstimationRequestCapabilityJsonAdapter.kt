package com.zalrozo.migration.capabilities.time

import com.squareup.moshi.internal.Util
import app.reflect.h_2
import app.reflect.m_2
import app.reflect.r_2
import app.reflect.u_2

class TimeEstimationRequestCapabilityJsonAdapter(
    moshi: u_2
) : h_2<TimeEstimationRequestCapability>() {
    /**
     * A name's position in this list is the index matched in the when below, so reorder both
     * together.
     */
    private val options: m_2.b_2 = m_2.b_2.a("name")

    private val stringAdapter: h_2<String> = moshi.f(String::class.java, emptySet(),
            "capabilityName")

    /**
     * An explicit null for "name" fails at once. An absent "name" fails only after the whole
     * object is consumed.
     */
    override fun c(reader: m_2): TimeEstimationRequestCapability {
        var capabilityName: String? = null
        reader.b()
        while (reader.j()) {
            when (reader.Y(options)) {
                0 -> {
                    capabilityName = stringAdapter.c(reader)
                            ?: throw Util.x("capabilityName", "name", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.l0()
                    reader.s0()
                }
            }
        }
        reader.h()
        return TimeEstimationRequestCapability(
                capabilityName = capabilityName ?: throw Util.o("capabilityName", "name", reader)
        )
    }

    override fun k(writer: r_2, value_: TimeEstimationRequestCapability?) {
        writeValue(writer, value_)
    }

    fun writeValue(writer: r_2, value_: TimeEstimationRequestCapability?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.e()
        writer.o("name")
        stringAdapter.k(writer, value_.capabilityName)
        writer.k()
    }

    /**
     * Capacity 53 = 21 for "GeneratedJsonAdapter(" + 31 for the class name + 1 for ')'.
     */
    override fun toString(): String = buildString(53) {
            append("GeneratedJsonAdapter(").append("TimeEstimationRequestCapability").append(')')
        }
}
