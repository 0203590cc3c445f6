package com.zalrozo.migration.capabilities.time

import com.squareup.moshi.internal.Util
import app.reflect.h_2
import app.reflect.m_2
import app.reflect.r_2
import app.reflect.u_2
import app.reflect.y_2

class TimeEstimationResponseJsonAdapter(
    moshi: u_2
) : h_2<TimeEstimationResponse>() {
    /**
     * Position in this list gives the index matched below: 0 is success, 1 is detail.
     */
    private val options: m_2.b_2 = m_2.b_2.a("success", "detail")

    /**
     * Primitive int adapter, matching the non-null success property.
     */
    private val intAdapter: h_2<Int> = moshi.f(Int::class.javaPrimitiveType!!,
            emptySet(), "success")

    /**
     * Builds the parameterized List<Detail> type so each element is decoded by the Detail adapter.
     */
    private val detailListAdapter:
            h_2<List<TimeEstimationResponse.Detail>> = moshi.f(y_2.j(List::class.java,
                TimeEstimationResponse.Detail::class.java), emptySet(), "detail")

    /**
     * A JSON null for either field throws immediately. A missing field throws only after the
     * object ends, so unknown keys are still consumed first.
     */
    override fun c(reader: m_2): TimeEstimationResponse {
        var success: Int? = null
        var detail: List<TimeEstimationResponse.Detail>? = null
        reader.b()
        while (reader.j()) {
            when (reader.Y(options)) {
                0 -> {
                    success = intAdapter.c(reader) ?: throw Util.x("success", "success",
                            reader)
                }
                1 -> {
                    detail = detailListAdapter.c(reader) ?: throw Util.x("detail", "detail",
                            reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.l0()
                    reader.s0()
                }
            }
        }
        reader.h()
        return TimeEstimationResponse(
                success = success ?: throw Util.o("success", "success", reader),
                detail = detail ?: throw Util.o("detail", "detail", reader)
        )
    }

    override fun k(writer: r_2, value_: TimeEstimationResponse?) {
        writeValue(writer, value_)
    }

    fun writeValue(writer: r_2, value_: TimeEstimationResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.e()
        writer.o("success")
        intAdapter.k(writer, value_.success)
        writer.o("detail")
        detailListAdapter.k(writer, value_.detail)
        writer.k()
    }

    /**
     * Capacity 44 = 21 for "GeneratedJsonAdapter(" + 22 for the class name + 1 for ')'.
     */
    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("TimeEstimationResponse").append(')')
        }
}
