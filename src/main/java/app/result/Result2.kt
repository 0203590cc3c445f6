/*
 * Sealed outcome type: success with an untyped value, failure with network flag, code and
 * throwable, loading, or error text.
 */
package app.result

sealed class Result2 {

    data class Success(val value: Any?) : Result2()

    data class Failure(
        val isNetworkError: Boolean,
        val errorCode: Int?,
        val errorBody: Throwable?
    ) : Result2()

    object Loading : Result2()

    data class Error(val errorMessage: String) : Result2()
}
