package app.storage2

import android.os.Environment

/**
 * Where the app keeps a kind of file: its own caches (created under the app's directories) or a
 * public media directory, named by directory.
 */
enum class CacheType(val directory: String) {
    INTERNAL_CACHE("internal"),
    DRAFT_TRANSFER_FILES("draft_transfer_files"),
    SHARED_CACHE("shared"),
    PICTURE(Environment.DIRECTORY_PICTURES),
    MOVIES(Environment.DIRECTORY_MOVIES),
    MUSIC(Environment.DIRECTORY_MUSIC),
    DOCUMENTS(Environment.DIRECTORY_DOCUMENTS),
}
