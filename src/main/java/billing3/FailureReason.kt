package billing3

/** Why loading or buying the subscription failed, as the subscription screens see it. */
enum class FailureReason {
    FEATURE_NOT_SUPPORTED,
    USER_CANCELED,
    STATE_NOT_PURCHASED,
    UNABLE_TO_ACKNOWLEDGE,
    USER_NOT_SIGNED_IN,
    UNKNOWN,
}
