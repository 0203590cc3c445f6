package com.zalrozo.beam.core.data.network.dto

import app.reflect.AdapterGen
import app.reflect.FieldName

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
