/*
 * Sealed upload outcome: Complete and AlreadyUploaded carry a path and size, Error carries a
 * status and description, and Failed carries the thrown cause.
 */
package app.download.model

sealed interface UploadResult : ByteStore {
    data class Complete(val path: String, val size: Long) : UploadResult
    data class AlreadyUploaded(val path: String, val size: Long) : UploadResult
    data class Error(val status: Int, val description: String) : UploadResult
    data class Failed(val throwable: Throwable) : UploadResult
}
