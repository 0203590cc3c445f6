/*
 * Converts SendHashesToDesktopData to and from a JSON object with the keys secretKey, deviceId and
 * hashes, all required. The two strings share a String adapter, and hashes goes through a Moshi
 * adapter for List<String>. fromJson accepts the keys in any order, skips unknown ones, rejects an
 * explicit null for any of the three, and after the closing brace throws if any key was missing.
 * toJson writes the three keys in a fixed order.
 */
package com.zalrozo.beam.core.api.model.desktop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SendHashesToDesktopDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<SendHashesToDesktopData>() {
    /**
     * Here the JSON keys are spelled exactly like the properties, and their positions 0 to 2 are
     * the branch numbers in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of("secretKey", "deviceId", "hashes")

    /**
     * secretKey and deviceId both use this adapter, although it is requested under the name
     * secretKey.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "secretKey",
    )

    /**
     * The parameterized List<String> type lets Moshi supply a collection adapter, which reads a
     * JSON array of strings into a list.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java,
        ),
        emptySet(),
        "hashes",
    )

    /**
     * The capacity of 45 is 21 characters for GeneratedJsonAdapter(, plus 23 for
     * SendHashesToDesktopData, plus the closing parenthesis.
     */
    override fun toString(): String = StringBuilder(45).apply {
        append("GeneratedJsonAdapter(").append("SendHashesToDesktopData").append(')')
    }.toString()

    override fun fromJson(reader: JsonReader): SendHashesToDesktopData {
        reader.beginObject()
        var secretKey: String? = null
        var deviceId: String? = null
        var hashes: List<String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    secretKey = stringAdapter.fromJson(reader)
                    if (secretKey == null) {
                        throw Util.unexpectedNull("secretKey", "secretKey", reader)
                    }
                }

                1 -> {
                    deviceId = stringAdapter.fromJson(reader)
                    if (deviceId == null) {
                        throw Util.unexpectedNull("deviceId", "deviceId", reader)
                    }
                }

                2 -> {
                    hashes = listOfStringAdapter.fromJson(reader)
                    // An empty array [] gives an empty list and passes; only a JSON null for
                    // hashes fails here.
                    if (hashes == null) {
                        throw Util.unexpectedNull("hashes", "hashes", reader)
                    }
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unknown name was skipped just before, and this drops its value, even a
                    // nested array or object.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key is reported in the order secretKey, deviceId, hashes, so {"hashes":[]}
        // fails on secretKey.
        return SendHashesToDesktopData(
            secretKey = secretKey ?: throw Util.missingProperty("secretKey", "secretKey", reader),
            deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
            hashes = hashes ?: throw Util.missingProperty("hashes", "hashes", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: SendHashesToDesktopData?) {
        // A null value throws, so callers writing nullable values must wrap the adapter with
        // nullSafe.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("secretKey")
        stringAdapter.toJson(writer, value.secretKey)
        writer.name("deviceId")
        stringAdapter.toJson(writer, value.deviceId)
        writer.name("hashes")
        listOfStringAdapter.toJson(writer, value.hashes)
        writer.endObject()
    }
}
