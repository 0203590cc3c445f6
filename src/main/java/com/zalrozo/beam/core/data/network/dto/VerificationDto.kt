package com.zalrozo.beam.core.data.network.dto

import app.reflect.AdapterGen
import app.reflect.FieldName

/**
 * Same JSON keys as SignUpDto, mapped to responseCode and message.
 */
@AdapterGen(generateAdapter = true)
data class VerificationDto(
    @FieldName(name = "response_code")
    val responseCode: Int,
    @FieldName(name = "message")
    val message: String
)
