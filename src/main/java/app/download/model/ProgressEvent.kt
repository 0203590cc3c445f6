package app.download.model

/**
 * One step of a body being read or written: [bytes] moved in this step, [offset] bytes moved so
 * far including this step, out of [total] (-1 when the length is unknown).
 */
data class ProgressEvent(
    val bytes: Long,
    val offset: Long,
    val total: Long,
)
