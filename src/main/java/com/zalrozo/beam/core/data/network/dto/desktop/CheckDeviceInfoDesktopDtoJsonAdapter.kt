/*
 * Reads and writes CheckDeviceInfoDesktopDto as a JSON object, matching keys through a prebuilt
 * options table and handing the nested device_info object to Moshi's adapter for DeviceInfo.
 * fromJson collects each field into a nullable local and builds the DTO only after the object
 * ends, so a missing or null field throws instead of producing a partial value.
 */
package com.zalrozo.beam.core.data.network.dto.desktop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckDeviceInfoDesktopDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CheckDeviceInfoDesktopDto>() {
    /**
     * The index of each name here is the branch number in fromJson: 0 is response_code and 1 is
     * device_info, so reordering this list means reordering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "response_code",
        "device_info"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "responseCode")

    private val deviceInfoAdapter: JsonAdapter<CheckDeviceInfoDesktopDto.DeviceInfo> =
        moshi.adapter(CheckDeviceInfoDesktopDto.DeviceInfo::class.java, emptySet(), "deviceInfo")

    public override fun fromJson(reader: JsonReader): CheckDeviceInfoDesktopDto {
        var responseCode: String? = null
        var deviceInfo: CheckDeviceInfoDesktopDto.DeviceInfo? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    responseCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("responseCode",
                        "response_code", reader)
                }
                1 -> {
                    deviceInfo = deviceInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceInfo",
                        "device_info", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Keys not in options, such as an extra "timestamp", are skipped along with
                    // their value rather than rejected.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This runs after endObject, so a missing key is only known once every key has been seen;
        // if the reader yields a key twice, the later value overwrites the earlier one.
        return CheckDeviceInfoDesktopDto(
            responseCode = responseCode ?: throw Util.missingProperty("responseCode", "response_code",
                reader),
            deviceInfo = deviceInfo ?: throw Util.missingProperty("deviceInfo", "device_info", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: CheckDeviceInfoDesktopDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response_code")
        stringAdapter.toJson(writer, value_.responseCode)
        writer.name("device_info")
        deviceInfoAdapter.toJson(writer, value_.deviceInfo)
        writer.endObject()
    }

    public override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("CheckDeviceInfoDesktopDto").append(')')
    }
}
