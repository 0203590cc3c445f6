package app.account

/**
 * The app's feature modules, each with the key that names it in settings, experiments and
 * subscription screens. DEFAULT stands for the app as a whole.
 */
enum class ModuleType(val key: String) {
    CLONE("clone"),
    SHARE("share"),
    STORAGE("storage"),
    CONTACT_CLEANER("contact_cleaner"),
    BOOKMARKS("bookmarks"),
    NETWORK("network"),
    BATTERY("battery"),
    SCANNER("scanner"),
    DEFAULT("default");

    companion object {
        /** The module with this key; an unknown or null key gives DEFAULT. */
        @JvmStatic
        fun fromKey(key: String?): ModuleType = entries.firstOrNull { it.key == key } ?: DEFAULT
    }
}
