package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.JsonClass as AdapterGen
import com.squareup.moshi.Json as FieldName

/**
 * The field success holds the integer response_code, not a boolean flag.
 */
@AdapterGen(generateAdapter = true)
data class SignUpDto(
    @FieldName(name = "response_code")
    val success: Int,
    @FieldName(name = "message")
    val description: String
)
