package speedtest

/**
 * Phase of a speed test run.
 */
enum class TestStatus {
    IDLE,
    IN_PROGRESS,
    FINISHED,
}
