package app.contacts

/** Why a transfer connection ended: the user closed it, or it failed inside the app. */
enum class DisconnectReason {
    MANUAL,
    INTERNAL,
}
