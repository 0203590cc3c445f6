/*
 * Converts PairQRCodeData to and from a JSON object with four required string keys, and one Moshi
 * String adapter handles every value. fromJson reads keys in any order, rejects explicit nulls as
 * it goes, skips unknown keys, and only after the object ends checks that all four were seen.
 * toJson writes the keys back in a fixed order. The deviceName property travels under the JSON key
 * windows_id in both directions, not under a key built from its own name.
 */
package com.zalrozo.beam.core.api.model.desktop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PairQRCodeDataJsonAdapter(moshi: Moshi) : JsonAdapter<PairQRCodeData>() {
    /**
     * The indices 0 to 3 returned by selectName follow this order, so windows_id feeds deviceName
     * and ssid is branch 3; the when branches must change along with this list.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "windows_id",
        "device_id",
        "local_ip_address",
        "ssid",
    )

    /**
     * All four fields share this single String adapter, although it is requested under the name
     * deviceName.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "deviceName",
    )

    /**
     * The capacity of 36 equals 21 characters for GeneratedJsonAdapter(, plus 14 for
     * PairQRCodeData, plus the closing parenthesis.
     */
    override fun toString(): String = StringBuilder(36).apply {
        append("GeneratedJsonAdapter(").append("PairQRCodeData").append(')')
    }.toString()

    override fun fromJson(reader: JsonReader): PairQRCodeData {
        reader.beginObject()
        var deviceName: String? = null
        var deviceId: String? = null
        var localIpAddress: String? = null
        var ssid: String? = null
        // A duplicated key overwrites the earlier value, so only the last occurrence is kept.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    deviceName = stringAdapter.fromJson(reader)
                    // The error names the JSON key windows_id next to the property deviceName,
                    // because the two differ.
                    if (deviceName == null) {
                        throw Util.unexpectedNull("deviceName", "windows_id", reader)
                    }
                }
                1 -> {
                    deviceId = stringAdapter.fromJson(reader)
                    if (deviceId == null) {
                        throw Util.unexpectedNull("deviceId", "device_id", reader)
                    }
                }
                2 -> {
                    localIpAddress = stringAdapter.fromJson(reader)
                    if (localIpAddress == null) {
                        throw Util.unexpectedNull(
                            "localIpAddress", "local_ip_address",
                            reader,
                        )
                    }
                }
                3 -> {
                    ssid = stringAdapter.fromJson(reader)
                    if (ssid == null) {
                        throw Util.unexpectedNull("ssid", "ssid", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unmatched name is left unread by selectName, so it is skipped first and
                    // then its value, whatever its shape.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If any key was absent, its local is still null and a missing-property error is thrown,
        // checked in the order deviceName, deviceId, localIpAddress, ssid.
        return PairQRCodeData(
            deviceName = deviceName ?: throw Util.missingProperty(
                "deviceName", "windows_id",
                reader,
            ),
            deviceId = deviceId ?: throw Util.missingProperty(
                "deviceId", "device_id",
                reader,
            ),
            localIpAddress = localIpAddress ?: throw Util.missingProperty(
                "localIpAddress", "local_ip_address",
                reader,
            ),
            ssid = ssid ?: throw Util.missingProperty("ssid", "ssid", reader),
        )
    }

    /**
     * A null top-level value is refused; the message tells callers to use nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: PairQRCodeData?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("windows_id")
        stringAdapter.toJson(writer, value.deviceName)
        writer.name("device_id")
        stringAdapter.toJson(writer, value.deviceId)
        writer.name("local_ip_address")
        stringAdapter.toJson(writer, value.localIpAddress)
        writer.name("ssid")
        stringAdapter.toJson(writer, value.ssid)
        writer.endObject()
    }
}
