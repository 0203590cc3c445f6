package domain.outcome

import okhttp3.ResponseBody

/**
 * Represents the result of an operation, encapsulating success, failure, error, and empty states.
 */
sealed class Outcome<out T> {

    /**
     * Represents a successful result.
     *
     * @param value The data or value associated with the successful outcome.
     */
    data class Success<out T>(val value: T) : Outcome<T>()

    /**
     * Represents a failed result.
     *
     * @param isNetworkError Indicates whether the failure is due to a network issue.
     * @param errorCode The error code, if available.
     * @param errorBody The body associated with the failure, if available.
     */
    data class Failure(
        val isNetworkError: Boolean,
        val errorCode: Int?,
        val errorBody: ResponseBody?
    ) : Outcome<Nothing>()

    /**
     * Represents an error described by its cause.
     *
     * @param cause A descriptive message or identifier for the error cause.
     */
    data class Error(
        val cause: String
    ) : Outcome<Nothing>()

    /**
     * Represents an empty result.
     */
    object Empty : Outcome<Nothing>()
}
