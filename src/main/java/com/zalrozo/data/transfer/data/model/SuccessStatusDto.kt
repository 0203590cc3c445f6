package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** The backend's plain acknowledgement; success is a number, not a boolean. */
@JsonClass(generateAdapter = true)
data class SuccessStatusDto(@Json(name = "success") val success: Int)
