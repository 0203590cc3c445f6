/*
 * Response holding a code, a message and a device list; the list defaults to empty when
 * device_list is absent.
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceResponseDTO(
    @Json(name = "response_code")
    val responseCode: Int,
    @Json(name = "message")
    val message: String,
    @Json(name = "device_list")
    val deviceList: List<DeviceDTO> = emptyList()
)
