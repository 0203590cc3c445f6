package app.billing

/** Why an in-app (one-time) product query or purchase failed. */
enum class BillingErrorType {
    USER_NOT_SIGNED_IN,
    USER_CANCELED,
    FEATURE_NOT_SUPPORTED,
    FAILED_TO_ACKNOWLEDGE,
    PURCHASE_STATE_INVALID,
    GENERAL_ERROR,
}
