/*
 * Sends error reports to Firebase Crashlytics: logException records the throwable, trackEvent
 * writes the message to the Crashlytics log, and logError does both.
 */
package app.analytics5

import app.analytics2.ErrorReporter
import com.google.firebase.crashlytics.FirebaseCrashlytics as h_2

class ErrorLogger :
    ErrorReporter {
    override fun logError(message: String, throwable: Throwable) {
        h_2.getInstance().recordException(throwable)
        h_2.getInstance().log(message)
    }

    override fun logException(throwable: Throwable) {
        h_2.getInstance().recordException(throwable)
    }

    override fun trackEvent(message: String) {
        h_2.getInstance().log(message)
    }
}
