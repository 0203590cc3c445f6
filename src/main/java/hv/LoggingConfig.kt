/*
 * Builds an OkHttp logging interceptor whose detail depends on the configured environment, with
 * the authorization header always masked.
 */
package hv

import okhttp3.logging.HttpLoggingInterceptor
import app.config3.AppConfiguration
import app.config3.LogLevel

class LoggingConfig(private val applicationConfiguration: AppConfiguration) {
    fun createLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().apply {
            // Keep the auth token out of logged request headers
            redactHeader("x-Authorization")
            // DEBUG logs full bodies and QA logs only request and response lines. PROD and
            // LOCALHOST log nothing.
            level = when (applicationConfiguration.environment) {
                LogLevel.DEBUG -> HttpLoggingInterceptor.Level.BODY
                LogLevel.QA -> HttpLoggingInterceptor.Level.BASIC
                LogLevel.PROD, LogLevel.LOCALHOST -> HttpLoggingInterceptor.Level.NONE
            }
        }
}
