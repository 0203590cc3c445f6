/*
 * Converts CheckDeviceInfoDesktopDto.DeviceInfo to and from a flat JSON object of seven string
 * fields. One String adapter serves all seven keys, and fromJson holds each value in a nullable
 * local until the object closes before it builds DeviceInfo. toJson writes the keys in the same
 * order as the options list, so its output reads back through fromJson with every field present.
 */
package com.zalrozo.beam.core.data.network.dto.desktop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckDeviceInfoDesktopDto_DeviceInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CheckDeviceInfoDesktopDto.DeviceInfo>() {
    /**
     * Positions 0 to 6 here are the when-branch numbers in fromJson; for example
     * "local_ip_address" at index 4 sets localIpAddress, so adding or moving a key means changing
     * both places to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "ssid",
        "windows_id",
        "receiver_device_id",
        "sender_device_id",
        "local_ip_address",
        "activation_code",
        "paired_date"
    )

    /**
     * Although it is created with the name "ssid", this one String adapter reads and writes all
     * seven properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "ssid")

    public override fun fromJson(reader: JsonReader): CheckDeviceInfoDesktopDto.DeviceInfo {
        var ssid: String? = null
        var windowsId: String? = null
        var receiverDeviceId: String? = null
        var senderDeviceId: String? = null
        var localIpAddress: String? = null
        var activationCode: String? = null
        var pairedDate: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null, as in "ssid": null, throws here at once, while an
                    // absent key is only caught after the loop.
                    ssid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ssid", "ssid", reader)
                }
                1 -> {
                    windowsId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("windowsId", "windows_id",
                        reader)
                }
                2 -> {
                    receiverDeviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("receiverDeviceId",
                        "receiver_device_id", reader)
                }
                3 -> {
                    senderDeviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("senderDeviceId",
                        "sender_device_id", reader)
                }
                4 -> {
                    localIpAddress = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("localIpAddress",
                        "local_ip_address", reader)
                }
                5 -> {
                    activationCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activationCode",
                        "activation_code", reader)
                }
                6 -> {
                    pairedDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pairedDate",
                        "paired_date", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are dropped together with their values, including nested
                    // objects or arrays, so extra fields in the input do not break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each field is checked in the listed order, so when several are missing the error names
        // the first absent one, for example windows_id before paired_date.
        return CheckDeviceInfoDesktopDto.DeviceInfo(
            ssid = ssid ?: throw Util.missingProperty("ssid", "ssid", reader),
            windowsId = windowsId ?: throw Util.missingProperty("windowsId", "windows_id", reader),
            receiverDeviceId = receiverDeviceId ?: throw Util.missingProperty("receiverDeviceId", "receiver_device_id",
                reader),
            senderDeviceId = senderDeviceId ?: throw Util.missingProperty("senderDeviceId", "sender_device_id",
                reader),
            localIpAddress = localIpAddress ?: throw Util.missingProperty("localIpAddress", "local_ip_address",
                reader),
            activationCode = activationCode ?: throw Util.missingProperty("activationCode", "activation_code",
                reader),
            pairedDate = pairedDate ?: throw Util.missingProperty("pairedDate", "paired_date", reader)
        )
    }

    /**
     * Emits all seven keys every time, in a fixed order and each as a string; no case leaves a
     * field out.
     */
    public override fun toJson(writer: JsonWriter, value_: CheckDeviceInfoDesktopDto.DeviceInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ssid")
        stringAdapter.toJson(writer, value_.ssid)
        writer.name("windows_id")
        stringAdapter.toJson(writer, value_.windowsId)
        writer.name("receiver_device_id")
        stringAdapter.toJson(writer, value_.receiverDeviceId)
        writer.name("sender_device_id")
        stringAdapter.toJson(writer, value_.senderDeviceId)
        writer.name("local_ip_address")
        stringAdapter.toJson(writer, value_.localIpAddress)
        writer.name("activation_code")
        stringAdapter.toJson(writer, value_.activationCode)
        writer.name("paired_date")
        stringAdapter.toJson(writer, value_.pairedDate)
        writer.endObject()
    }

    /**
     * Returns the adapter's description; the 58 only presizes the StringBuilder and does not cap
     * the length of the result.
     */
    public override fun toString(): String = buildString(58) {
        append("GeneratedJsonAdapter(").append("CheckDeviceInfoDesktopDto.DeviceInfo").append(')')
    }
}
