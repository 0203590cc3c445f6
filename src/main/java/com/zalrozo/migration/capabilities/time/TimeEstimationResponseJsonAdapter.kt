/*
 * Moshi adapter that reads and writes TimeEstimationResponse. fromJson collects the two required
 * fields while scanning keys, then builds the object only after endObject. The parsing of each
 * list element is handed to the Detail adapter that Moshi resolves.
 */
package com.zalrozo.migration.capabilities.time

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter as h_2
import com.squareup.moshi.JsonReader as m_2
import com.squareup.moshi.JsonWriter as r_2
import com.squareup.moshi.Moshi as u_2
import com.squareup.moshi.Types as y_2

class TimeEstimationResponseJsonAdapter(
    moshi: u_2
) : h_2<TimeEstimationResponse>() {
    /**
     * Index 0 maps to success and 1 to detail; any other key gives -1.
     */
    private val options: m_2.Options = m_2.Options.of("success", "detail")

    /**
     * javaPrimitiveType requests the primitive int adapter, matching the non-null Int field.
     */
    private val intAdapter: h_2<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
            emptySet(), "success")

    /**
     * Built from a parameterized List<Detail> type, so Moshi looks up the Detail adapter for each
     * element.
     */
    private val detailListAdapter:
            h_2<List<TimeEstimationResponse.Detail>> = moshi.adapter(y_2.newParameterizedType(List::class.java,
                TimeEstimationResponse.Detail::class.java), emptySet(), "detail")

    override fun fromJson(reader: m_2): TimeEstimationResponse {
        var success: Int? = null
        var detail: List<TimeEstimationResponse.Detail>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    success = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success",
                            reader)
                }
                1 -> {
                    // A JSON null list is an error, while an empty array is accepted.
                    detail = detailListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("detail", "detail",
                            reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both fields are required. {"success":1} throws missingProperty for detail, and
        // {"success":1,"detail":[]} gives a response with an empty list.
        return TimeEstimationResponse(
                success = success ?: throw Util.missingProperty("success", "success", reader),
                detail = detail ?: throw Util.missingProperty("detail", "detail", reader)
        )
    }

    override fun toJson(writer: r_2, value_: TimeEstimationResponse?) {
        writeValue(writer, value_)
    }

    fun writeValue(writer: r_2, value_: TimeEstimationResponse?) {
        // Null input is refused; wrap the adapter with nullSafe() to allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        intAdapter.toJson(writer, value_.success)
        writer.name("detail")
        // The list adapter writes each Detail through the element adapter.
        detailListAdapter.toJson(writer, value_.detail)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("TimeEstimationResponse").append(')')
        }
}
