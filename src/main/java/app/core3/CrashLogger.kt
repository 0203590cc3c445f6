/*
 * Sends errors to an ErrorReporter. When the configured environment is LogLevel.DEBUG, it rethrows
 * the same throwable after reporting it, so failures stop execution there, while other
 * environments only record them.
 */
package app.core3

import app.analytics2.ErrorReporter
import app.config3.AppConfiguration
import app.config3.LogLevel

class CrashLogger(
    private val crashlyticsEventLogger: ErrorReporter,
    private val applicationConfiguration: AppConfiguration
) {

    fun logError(message: String, throwable: Throwable) {
        when (applicationConfiguration.environment) {
            LogLevel.DEBUG -> {
                crashlyticsEventLogger.logError(message, throwable)
                // Reporting comes before the throw, so a debug failure is still recorded.
                throw throwable
            }
            else -> crashlyticsEventLogger.logError(message, throwable)
        }
    }

    fun logException(throwable: Throwable) {
        when (applicationConfiguration.environment) {
            LogLevel.DEBUG -> {
                crashlyticsEventLogger.logException(throwable)
                throw throwable
            }
            else -> crashlyticsEventLogger.logException(throwable)
        }
    }
}
