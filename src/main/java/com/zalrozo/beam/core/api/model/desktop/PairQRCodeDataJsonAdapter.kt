package com.zalrozo.beam.core.api.model.desktop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes PairQRCodeData as four required string fields.
 */
class PairQRCodeDataJsonAdapter(moshi: Moshi) : JsonAdapter<PairQRCodeData>() {
    /**
     * Branch numbers in fromJson follow this order. The first name is "windows_id", not
     * "device_name", and it fills deviceName.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "windows_id",
        "device_id",
        "local_ip_address",
        "ssid",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "deviceName",
    )

    /**
     * Capacity 36: 21 for the prefix, 14 for "PairQRCodeData", 1 for the closing parenthesis.
     */
    override fun toString(): String = StringBuilder(36).apply {
        append("GeneratedJsonAdapter(").append("PairQRCodeData").append(')')
    }.toString()

    override fun fromJson(reader: JsonReader): PairQRCodeData {
        reader.b()
        var deviceName: String? = null
        var deviceId: String? = null
        var localIpAddress: String? = null
        var ssid: String? = null
        while (reader.j()) {
            when (reader.Y(options)) {
                0 -> {
                    deviceName = stringAdapter.fromJson(reader)
                    // A null value fails here immediately; a repeated name keeps the last value
                    // read.
                    if (deviceName == null) {
                        throw Util.x("deviceName", "windows_id", reader)
                    }
                }
                1 -> {
                    deviceId = stringAdapter.fromJson(reader)
                    if (deviceId == null) {
                        throw Util.x("deviceId", "device_id", reader)
                    }
                }
                2 -> {
                    localIpAddress = stringAdapter.fromJson(reader)
                    if (localIpAddress == null) {
                        throw Util.x(
                            "localIpAddress", "local_ip_address",
                            reader,
                        )
                    }
                }
                3 -> {
                    ssid = stringAdapter.fromJson(reader)
                    if (ssid == null) {
                        throw Util.x("ssid", "ssid", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.l0()
                    reader.s0()
                }
            }
        }
        reader.h()
        // A var left null means its name never appeared, so all four names must be present.
        return PairQRCodeData(
            deviceName = deviceName ?: throw Util.o(
                "deviceName", "windows_id",
                reader,
            ),
            deviceId = deviceId ?: throw Util.o(
                "deviceId", "device_id",
                reader,
            ),
            localIpAddress = localIpAddress ?: throw Util.o(
                "localIpAddress", "local_ip_address",
                reader,
            ),
            ssid = ssid ?: throw Util.o("ssid", "ssid", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: PairQRCodeData?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.e()
        // The deviceName property goes out under "windows_id", matching what fromJson reads.
        writer.o("windows_id")
        stringAdapter.toJson(writer, value.deviceName)
        writer.o("device_id")
        stringAdapter.toJson(writer, value.deviceId)
        writer.o("local_ip_address")
        stringAdapter.toJson(writer, value.localIpAddress)
        writer.o("ssid")
        stringAdapter.toJson(writer, value.ssid)
        writer.k()
    }
}
