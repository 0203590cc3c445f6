package app.logging4

/**
 * Severity of one log line given to a Logger.
 */
enum class LogLevel {
    DEBUG,
    WARN,
    ERROR,
}
