/*
 * Holds a subscription product and its nested price as read from and written to JSON. The @Json
 * names give the wire keys, and only discount may be null.
 */
package com.zalrozo.beam.subscription.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionCacheProduct(
    @Json(name = "type") val type: String,
    @Json(name = "trial") val trial: Boolean,
    @Json(name = "discount") val discount: Int?,
    @Json(name = "price") val price: Price,
    @Json(name = "token") val token: String,
) {
    @JsonClass(generateAdapter = true)
    data class Price(
        @Json(name = "currency") val currencyCode: String,
        @Json(name = "formatted_price") val formattedPrice: String,
        @Json(name = "amount") val amount: Float,
    )
}
