/*
 * Parses and writes DataReceivedDto objects key by key. Only success is required. status and list
 * each accept a missing key or an explicit null. Each list element is decoded by the adapter Moshi
 * supplies for DataDto, so an error inside one entry is raised during the list read and stops the
 * whole parse.
 */
package com.zalrozo.data.transfer.data.model

import com.zalrozo.data.transfer.data.model.DataReceivedDto.DataDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class DataReceivedDtoJsonAdapter(

    moshi: Moshi

) : JsonAdapter<DataReceivedDto>() {

    private val options: Options = Options.of("success", "status", "list")

    private val successAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "success")

    /**
     * Uses the boxed Integer type, unlike success, because status is nullable and a JSON null must
     * stay null.
     */
    private val statusAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "status")

    /**
     * A List<DataDto> cannot be named with one class literal, so the type is built at runtime with
     * Types. An empty JSON array gives an empty list, not null.
     */
    private val listAdapter: JsonAdapter<List<DataDto>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DataDto::class.java), emptySet(),
        "list")

    public override fun fromJson(reader: JsonReader): DataReceivedDto {
        var success: Int? = null
        var status: Int? = null
        var list: List<DataDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // success uses the primitive int adapter, and a null value throws unexpectedNull
                // at once.
                0 -> success = successAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("success", "success", reader)
                1 -> status = statusAdapter.fromJson(reader)
                2 -> list = listAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only success is checked for absence here; status and list pass through as null when
        // missing.
        return DataReceivedDto(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            status = status,
            list = list
        )
    }

    /**
     * Always writes all three names in the order success, status, list, even when status or list
     * is null.
     */
    public override fun toJson(writer: JsonWriter, value: DataReceivedDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        successAdapter.toJson(writer, value.success)
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("list")
        listAdapter.toJson(writer, value.list)
        writer.endObject()
    }

    /**
     * The capacity 37 is the label's exact length: the 21-character prefix, 15 characters of type
     * name and the closing parenthesis.
     */
    public override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("DataReceivedDto").append(')')
    }
}
