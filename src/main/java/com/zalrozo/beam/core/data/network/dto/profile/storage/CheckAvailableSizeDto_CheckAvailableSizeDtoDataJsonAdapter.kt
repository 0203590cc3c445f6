/*
 * Converts the nested storage-totals object to and from JSON with three required Long fields. A
 * single Long adapter serves all three keys because they share a type. fromJson collects each
 * value into a nullable local, skips unrecognised keys and throws if any value is absent or null.
 * toJson writes them in the order purchased, consumed, available.
 */
package com.zalrozo.beam.core.data.network.dto.profile.storage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckAvailableSizeDto_CheckAvailableSizeDtoDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CheckAvailableSizeDto.CheckAvailableSizeDtoData>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "total_purchased_storage",
        "total_consumed_storage",
        "available_storage"
    )

    /**
     * This one adapter is shared by all three fields, even though its label names only
     * totalPurchasedStorage.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java, emptySet(),
        "totalPurchasedStorage"
    )

    /**
     * For {"total_purchased_storage":100,"total_consumed_storage":40,"available_storage":60} the
     * result holds 100, 40 and 60. Values are copied without checking that consumed plus available
     * equals purchased.
     */
    override fun fromJson(reader: JsonReader): CheckAvailableSizeDto.CheckAvailableSizeDtoData {
        var totalPurchasedStorage: Long? = null
        var totalConsumedStorage: Long? = null
        var availableStorage: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> totalPurchasedStorage =
                    longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "totalPurchasedStorage",
                        "total_purchased_storage",
                        reader
                    )
                1 -> totalConsumedStorage =
                    longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "totalConsumedStorage",
                        "total_consumed_storage",
                        reader
                    )
                2 -> availableStorage =
                    longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "availableStorage",
                        "available_storage",
                        reader
                    )
                -1 -> {
                    // selectName consumes nothing when it returns -1, so skipName and then
                    // skipValue drop the key and its whole value, nested or not.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each missing-property throw reports both the Kotlin name and the JSON key. For example,
        // omitting available_storage names availableStorage and available_storage in the
        // exception.
        return CheckAvailableSizeDto.CheckAvailableSizeDtoData(
            totalPurchasedStorage = totalPurchasedStorage ?: throw Util.missingProperty(
                "totalPurchasedStorage",
                "total_purchased_storage",
                reader
            ),
            totalConsumedStorage = totalConsumedStorage ?: throw Util.missingProperty(
                "totalConsumedStorage",
                "total_consumed_storage",
                reader
            ),
            availableStorage = availableStorage ?: throw Util.missingProperty(
                "availableStorage",
                "available_storage",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: CheckAvailableSizeDto.CheckAvailableSizeDtoData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("total_purchased_storage")
        longAdapter.toJson(writer, value_.totalPurchasedStorage)
        writer.name("total_consumed_storage")
        longAdapter.toJson(writer, value_.totalConsumedStorage)
        writer.name("available_storage")
        longAdapter.toJson(writer, value_.availableStorage)
        writer.endObject()
    }

    /**
     * 69 is the exact length: 21 characters for the prefix, 47 for the dotted type name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String =
        buildString(69) {
            append("GeneratedJsonAdapter(").append("CheckAvailableSizeDto.CheckAvailableSizeDtoData")
                .append(')')
        }
}
