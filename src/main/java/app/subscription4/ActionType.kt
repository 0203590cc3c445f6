package app.subscription4

/**
 * The outcome of a subscription action that a popup reports: a purchase, upgrade or restore that
 * failed, a restore that succeeded, a user who is not signed in, or nothing to show (SILENCE).
 */
enum class ActionType {
    PURCHASE,
    UPGRADE,
    RESTORE,
    RESTORE_SUCCESS,
    USER_NOT_SIGNED_IN,
    SILENCE
}
