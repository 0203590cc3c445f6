/*
 * Represents the outcome of a request as a closed set of states: loading, a typed success value,
 * an HTTP error, or a failure carrying an optional code and body.
 */
package com.zalrozo.common.util

import androidx.annotation.Keep

@Keep
sealed class NetworkRequest<out T> {
    object LoadingResult : NetworkRequest<Nothing>()

    data class Success<out T>(val value: T) : NetworkRequest<T>()

    data class Error(
        val httpError: Int,
        val serverError: Int?
    ) : NetworkRequest<Nothing>()

    data class Failed(
        val isNetworkError: Boolean = false,
        val errorCode: Int?,
        val errorBody: String?
    ) : NetworkRequest<Nothing>()
}
