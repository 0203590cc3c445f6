/*
 * Models a response with a code, a message and a nested data object of three Long storage totals.
 * Every property is non-null, so each JSON key must be present and non-null when parsed.
 */
package com.zalrozo.beam.core.data.network.dto.profile.storage

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckAvailableSizeDto(
    @Json(name = "response_code")
    val responseCode: Int,
    @Json(name = "message")
    val message: String,
    @Json(name = "data")
    val data: CheckAvailableSizeDtoData
) {
    @JsonClass(generateAdapter = true)
    data class CheckAvailableSizeDtoData(
        @Json(name = "total_purchased_storage")
        val totalPurchasedStorage: Long,
        @Json(name = "total_consumed_storage")
        val totalConsumedStorage: Long,
        @Json(name = "available_storage")
        val availableStorage: Long
    )
}
