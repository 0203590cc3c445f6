package app.core3

import kotlin.coroutines.cancellation.CancellationException

// Runs [block] and logs a failure; unless the caller is cancelled, [onFinished] is always invoked and its value is returned when [block] failed.
suspend fun <T> runAndLogErrors(
    onFinished: suspend () -> T,
    logger: CrashLogger,
    block: suspend () -> T,
    message: String
): T {
    // The default argument is evaluated before getOrDefault runs, so onFinished executes even on
    // success and its result is then discarded.
    return runCatching { block() }
        .onFailure { throwable ->
            if (throwable is CancellationException) throw throwable
            logger.logError(message, throwable)
        }
        .getOrDefault(onFinished())
}

/**
 * Reports through logException, without a message. A cancellation of the caller is rethrown.
 */
suspend fun <T> runAndLogThrowable(
    onFinished: suspend () -> T,
    logger: CrashLogger,
    block: suspend () -> T
): T {
    return runCatching { block() }
        .onFailure { throwable ->
            if (throwable is CancellationException) throw throwable
            logger.logException(throwable)
        }
        .getOrDefault(onFinished())
}
