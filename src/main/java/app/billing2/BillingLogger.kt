package app.billing2

/** Where the billing classes write their diagnostics. */
interface BillingLogger {
    fun log(log: String, tag: String)

    fun logError(throwable: Throwable)
}

typealias Logger = BillingLogger
