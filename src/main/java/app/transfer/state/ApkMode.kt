package app.transfer.state

/**
 * How APKs are offered in the sender's selection: not at all, as a list, or by size.
 */
enum class ApkMode { NONE, APK_MODE_LIST, APK_MODE_SIZE }
