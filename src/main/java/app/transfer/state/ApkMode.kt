package app.transfer.state

/**
 * How APKs are offered in the sender's selection: as a list, by size, or not at all. The selection screens pick a
 * mode by its index in send_app_types, so the list mode comes first and the size mode second.
 */
enum class ApkMode { APK_MODE_LIST, APK_MODE_SIZE, NONE }
