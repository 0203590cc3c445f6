package app.transfer.model

/**
 * Operating system of a transfer peer, as named by [key] in the device information it sends.
 */
enum class Platform(val key: String) {
    ANDROID("android"),
    IOS("ios"),
    WINDOWS("windows");

    companion object {
        /**
         * Matches [key] ignoring case; an unknown or missing name is treated as ANDROID.
         */
        @JvmStatic
        fun from(key: String?): Platform =
            entries.firstOrNull { it.key.equals(key, ignoreCase = true) } ?: ANDROID
    }
}
