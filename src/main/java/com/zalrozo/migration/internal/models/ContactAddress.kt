/*
 * Holds one contact address as seven required strings, with the JSON key _state mapped to the
 * state property.
 */
package com.zalrozo.migration.internal.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactAddress (
    @Json(name = "type") val type: String,
    @Json(name = "street") val street: String,
    @Json(name = "city") val city: String,
    @Json(name = "_state") val state: String,
    @Json(name = "zip") val zip: String,
    @Json(name = "country") val country: String,
    @Json(name = "countryCode") val countryCode: String
)
