package app.subscription4

/** The user action a subscription result answers; SILENCE when none is pending. */
enum class PurchaseSource {
    SILENCE,
    PURCHASE,
    RESTORE,
    UPGRADE,
    USER_NOT_SIGNED_IN,
}
