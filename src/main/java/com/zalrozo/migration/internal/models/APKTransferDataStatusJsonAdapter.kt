/*
 * Reads and writes APKTransferDataStatus as a JSON object whose three keys are all required and
 * may not be null. TransferAction values go through whatever adapter the supplied Moshi returns
 * for that type, so their JSON form depends on that setup. fromJson collects values in locals and
 * checks for missing keys only after endObject. toJson emits name, data_status and file_size in
 * that order.
 */
package com.zalrozo.migration.internal.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.transfer.model.TransferAction

class APKTransferDataStatusJsonAdapter(moshi: Moshi) : JsonAdapter<APKTransferDataStatus>() {
    /**
     * Positions 0, 1 and 2 select the when branches in fromJson, so reordering these names without
     * the branches would put values in the wrong fields.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("name", "data_status", "file_size")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, emptySet(), "name")

    private val dataStatusAdapter: JsonAdapter<TransferAction> =
            moshi.adapter<TransferAction>(TransferAction::class.java, emptySet(), "dataStatus")

    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter<Long>(Long::class.java, emptySet(), "size")

    override fun fromJson(reader: JsonReader): APKTransferDataStatus {
        reader.beginObject()
        var name: String? = null
        var dataStatus: TransferAction? = null
        var size: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }
                1 -> {
                    // The error names both the property dataStatus and the JSON key data_status,
                    // because the two differ.
                    dataStatus =
                            dataStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dataStatus", "data_status", reader)
                }
                2 -> {
                    size = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "file_size", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, so construction fails and names that
        // key; for example, an object with only name and file_size fails on data_status.
        return APKTransferDataStatus(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                dataStatus =
                        dataStatus ?: throw Util.missingProperty("dataStatus", "data_status", reader),
                size = size ?: throw Util.missingProperty("size", "file_size", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: APKTransferDataStatus?) {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("data_status")
        dataStatusAdapter.toJson(writer, value_.dataStatus)
        writer.name("file_size")
        longAdapter.toJson(writer, value_.size)
        writer.endObject()
    }

    /**
     * 43 = a 21-character prefix + the 21-character class name + ')'.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("APKTransferDataStatus").append(')')
    }
}
