package app.core3

// Runs [block] and logs a failure; [onFinished] is always invoked and its value is returned when [block] failed.
suspend fun <T> runAndLogErrors(
    onFinished: suspend () -> T,
    logger: CrashLogger,
    block: suspend () -> T,
    message: String
): T {
    // The default argument is evaluated before getOrDefault runs, so onFinished executes even on
    // success and its result is then discarded.
    return runCatching { block() }
        .onFailure { throwable -> logger.logError(message, throwable) }
        .getOrDefault(onFinished())
}

/**
 * Reports through logException, without a message.
 */
suspend fun <T> runAndLogThrowable(
    onFinished: suspend () -> T,
    logger: CrashLogger,
    block: suspend () -> T
): T {
    return runCatching { block() }
        .onFailure { throwable -> logger.logException(throwable) }
        .getOrDefault(onFinished())
}
