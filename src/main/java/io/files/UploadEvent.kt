package io.files

import java.io.File

/**
 * Events emitted while uploading files
 */
sealed interface UploadEvent {
    /** Idle state */
    object Idle : UploadEvent

    /** A single file has started uploading */
    data class FileUploadStarted(
        val file: File,
    ) : UploadEvent

    /** Progress update for one file */
    data class FileUploadProgress(
        val file: File,
        val progress: Int,
    ) : UploadEvent

    /** Single file finished successfully */
    data class FileUploadSuccess(
        val file: File,
        val s3Key: String,
        val uploadId: String?,
        val eTags: List<PartsData>,
    ) : UploadEvent

    /** Single file failed, with the error */
    data class FileUploadFailed(
        val file: File,
        val error: Throwable,
    ) : UploadEvent

    /**
     * Batch-level completion failure
     */
    data class BatchCompletionFailed(
        val error: Throwable,
    ) : UploadEvent
}
