package app.config3

/**
 * The environment the app was built for; it decides how much the network layer logs and
 * whether reported errors are rethrown.
 */
enum class LogLevel {
    DEBUG,
    QA,
    PROD,
    LOCALHOST,
}
