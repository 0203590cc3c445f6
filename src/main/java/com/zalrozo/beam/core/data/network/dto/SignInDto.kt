/*
 * Holds a sign-in response, mapping response_code to success and message to description.
 * access_token and user_detail are nullable, so either may be null.
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignInDto(
    @Json(name = "response_code") val success: Int,
    @Json(name ="message") val description: String,
    @Json(name = "access_token") val accessToken: String?,
    @Json(name = "user_detail") val userDetails: UserDetails?,
) {
    /**
     * Nested user record under user_detail, where only profile_image_url may be null.
     */
    @JsonClass(generateAdapter = true)
    data class UserDetails(
        @Json(name ="user_info_id") val id: String,
        @Json(name ="full_name") val name: String,
        @Json(name ="email_address") val email: String,
        @Json(name ="profile_image_url") val profileUrl: String?
    )
}
