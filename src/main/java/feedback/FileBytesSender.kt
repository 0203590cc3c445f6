package feedback

/** Which dialog ends a feedback submission. */
enum class FileBytesSender {
    SUCCESS,
    ERROR,
}
