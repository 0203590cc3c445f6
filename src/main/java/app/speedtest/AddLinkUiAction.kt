package app.speedtest

/**
 * State of the speed test's start/stop button.
 */
enum class AddLinkUiAction {
    IDLE,
    IN_PROGRESS,
    FINISHED
}
