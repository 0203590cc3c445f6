package app.analytics5

import app.analytics2.ErrorReporter
import s60.h_2

class ErrorLogger :
    ErrorReporter {
    /**
     * The throwable is recorded first, then the message as a separate entry.
     */
    override fun logError(message: String, throwable: Throwable) {
        h_2.b().e(throwable)
        h_2.b().d(message)
    }

    override fun logException(throwable: Throwable) {
        h_2.b().e(throwable)
    }

    override fun trackEvent(message: String) {
        h_2.b().d(message)
    }
}
