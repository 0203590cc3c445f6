/*
 * Converts CheckReceiverStatusData to and from JSON with Moshi's streaming API. Each key is
 * matched to an index, a null value for any field throws, unknown keys are skipped and missing
 * fields are rejected after the object closes. toJson writes the four fields in a fixed order.
 */
package com.zalrozo.beam.core.api.model.desktop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CheckReceiverStatusDataJsonAdapter(moshi: Moshi) : JsonAdapter<CheckReceiverStatusData>() {

    /**
     * The index of each name here is the branch number used in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("secretKey", "deviceId", "ipAddress", "ssid")

    /**
     * All four fields are strings, so this single adapter reads and writes every one of them.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "secretKey")

    override fun toString(): String = "GeneratedJsonAdapter(CheckReceiverStatusData)"

    override fun fromJson(reader: JsonReader): CheckReceiverStatusData {
        var secretKey: String? = null
        var deviceId: String? = null
        var ipAddress: String? = null
        var ssid: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null for any of the four keys throws on the spot, before the
                    // object is fully read.
                    secretKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("secretKey", "secretKey", reader)
                }

                1 -> {
                    deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "deviceId", reader)
                }

                2 -> {
                    ipAddress = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ipAddress", "ipAddress", reader)
                }

                3 -> {
                    ssid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ssid", "ssid", reader)
                }

                // Unknown name: skip it together with its value.
                -1 -> {
                    // skipName consumes the unmatched key and skipValue its whole value, nested
                    // objects included, so the loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The checks run in field order, so the first absent field is the one reported. For
        // example, an object holding only deviceId reports secretKey.
        if (secretKey == null) throw Util.missingProperty("secretKey", "secretKey", reader)
        if (deviceId == null) throw Util.missingProperty("deviceId", "deviceId", reader)
        if (ipAddress == null) throw Util.missingProperty("ipAddress", "ipAddress", reader)
        if (ssid == null) throw Util.missingProperty("ssid", "ssid", reader)

        return CheckReceiverStatusData(
            secretKey,
            deviceId,
            ipAddress,
            ssid
        )
    }

    /**
     * A null value throws; the adapter writes only non-null objects.
     */
    override fun toJson(writer: JsonWriter, value_: CheckReceiverStatusData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("secretKey")
        stringAdapter.toJson(writer, value_.secretKey)
        writer.name("deviceId")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.name("ipAddress")
        stringAdapter.toJson(writer, value_.ipAddress)
        writer.name("ssid")
        stringAdapter.toJson(writer, value_.ssid)
        writer.endObject()
    }
}
