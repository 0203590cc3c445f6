package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The DataSentDto class is a container for objects used in the communication between the client and server
 * during the process of sending data.
 */
class DataSentDto {

    /**
     * The RequestDto class is used to send data from the client to the server. It contains a list of strings
     * representing the data to be sent.
     *
     * @property data The list of strings to be sent.
     */
    @JsonClass(generateAdapter = true)
    data class RequestDto(@Json(name = "list") val data: List<String>)

    /**
     * The ResponseDto class is used to receive a response from the server after sending data. It contains
     * a status code indicating the outcome of the data transmission and an optional message describing the result.
     *
     * @property statusCode The status code returned by the server.
     * @property message An optional message describing the result of the data transmission.
     */
    @JsonClass(generateAdapter = true)
    data class ResponseDto(@Json(name = "statusCode") val statusCode: Int,
                           @Json(name = "message") val message: String?)
}
