package app.speedtest

/**
 * State of the speed test's start/stop button.
 */
enum class SpeedButtonState {
    IDLE,
    IN_PROGRESS,
    FINISHED
}
