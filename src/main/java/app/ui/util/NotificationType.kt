package app.ui.util

/**
 * The kinds of reminder notification the app schedules. The name travels in the work data of
 * the scheduled job and is read back with valueOf.
 */
enum class NotificationType {
    USER_ENGAGEMENT,
    MODULE_SPECIFIC,
    SUBSCRIPTION,
    FIREBASE_NOTIFICATION,
}
