package app.account

/**
 * The public shared-storage folders that received media and documents are saved to.
 */
enum class StorageDirectory {
    PICTURE,
    MOVIES,
    MUSIC,
    DOCUMENTS,
    DOWNLOADS,
}
