package app.billing3

/** The store's response code to one acknowledge request, classified by BillingResponseCode. */
class AcknowledgeResult(val code: Int) {
    fun isOk() = BillingResponseCode.isOk(code)

    fun isItemAlreadyOwned() = BillingResponseCode.isItemAlreadyOwned(code)

    fun isTransient() = BillingResponseCode.isTransient(code)

    fun isUnrecoverable() = BillingResponseCode.isUnrecoverable(code)

    fun isNonFatal() = BillingResponseCode.isNonFatal(code)
}
