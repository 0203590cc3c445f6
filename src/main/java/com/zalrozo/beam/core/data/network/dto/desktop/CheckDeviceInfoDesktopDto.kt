/*
 * Models a JSON object with a required response code and one nested device-info object, mapping
 * each snake_case JSON key to a Kotlin property through @Json.
 */
package com.zalrozo.beam.core.data.network.dto.desktop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckDeviceInfoDesktopDto(
    @Json(name = "response_code")
    val responseCode: String,
    @Json(name = "device_info")
    val deviceInfo: DeviceInfo
) {
    /**
     * Every field is a non-null String, so the paired date and IP address stay as unparsed text.
     */
    @JsonClass(generateAdapter = true)
    data class DeviceInfo(
        @Json(name = "ssid")
        val ssid: String,
        @Json(name = "windows_id")
        val windowsId: String,
        @Json(name = "receiver_device_id")
        val receiverDeviceId: String,
        @Json(name = "sender_device_id")
        val senderDeviceId: String,
        @Json(name = "local_ip_address")
        val localIpAddress: String,
        @Json(name = "activation_code")
        val activationCode: String,
        @Json(name = "paired_date")
        val pairedDate: String
    )
}
