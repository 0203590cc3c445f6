package app.billing

/** Why loading or buying a subscription failed. */
enum class BillingErrorCode {
    USER_NOT_SIGNED_IN,
    USER_CANCELED,
    FEATURE_NOT_SUPPORTED,
    STATE_NOT_PURCHASED,
    UNABLE_TO_ACKNOWLEDGE,
    UNKNOWN,
}
