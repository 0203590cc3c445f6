package es

/**
 * When each reminder was last saved as seen. A reminder counts as stale, and is shown again,
 * once its last save is old enough.
 */
interface FeatureFlags {
    enum class ReminderType {
        STORAGE_DUPLICATE,
        STORAGE_SIMILAR,
        CONTACTS_INCOMPLETE,
        CONTACTS_MERGE,
    }

    fun markSaved(type: ReminderType)

    fun isStale(type: ReminderType): Boolean
}
