/*
 * Routes billing log output to logging2.Logger, sending plain messages through logError with no
 * throwable.
 */
package app.billing2

import logging2.Logger

class TimberLogger : BillingLogger {
    override fun log(log: String, tag: String) {
        Logger.tag(tag).logError(null, log)
    }

    override fun logError(throwable: Throwable) {
        Logger.logError(throwable, null)
    }
}
