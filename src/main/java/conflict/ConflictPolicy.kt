package conflict

/**
 * What a copy does when its target already exists: replace it, or write under a new name.
 */
enum class ConflictPolicy {
    OVERRIDE,
    RENAME
}
