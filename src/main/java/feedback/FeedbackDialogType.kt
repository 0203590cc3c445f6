package feedback

/** Which dialog ends a feedback submission. */
enum class FeedbackDialogType {
    SUCCESS,
    ERROR,
}
