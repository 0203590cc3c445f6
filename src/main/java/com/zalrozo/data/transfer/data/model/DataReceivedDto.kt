/*
 * Describes a JSON response with a required success flag, an optional status and an optional list
 * of entries, each holding an id string and a data string.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataReceivedDto(
    @Json(name = "success") val success: Int,
    @Json(name = "status") val status: Int?,
    @Json(name = "list") val list: List<DataDto>?
){

    @JsonClass(generateAdapter = true)
    data class DataDto(
        @Json(name = "id") val receivedId: String,
        @Json(name = "data") val data: String
    )
}
