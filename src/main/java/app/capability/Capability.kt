package app.capability

/**
 * A kind of data that one phone can send to another. [key] is the wire and storage form
 * (packets, JSON, preferences); [name] is the enum constant's name.
 */
enum class Capability(val key: String) {
    CONTACTS("contacts"),
    CALL_LOGS("call_logs"),
    SMS("sms"),
    MMS("mms"),
    PICTURES("pictures"),
    VIDEOS("videos"),
    AUDIOS("audios"),
    APPS("apps"),
    WHATSAPP("whatsapp"),
    LINE("line"),
    MEMOS("memos"),
    CALENDERS("calenders"),
    SETTINGS("settings"),
    BOOKMARKS("bookmarks"),
    QR_CODES("qr_codes"),
    FILES("files"),
    UNKNOWN("unknown");

    companion object {
        /** The capability whose [key] equals [key], or null. */
        @JvmStatic
        fun fromKey(key: String?): Capability? = entries.firstOrNull { it.key == key }

        /** The capability whose [key] equals [value], ignoring case, or null. */
        @JvmStatic
        fun fromValue(value: String?): Capability? =
            entries.firstOrNull { it.key.equals(value, ignoreCase = true) }

        /** The capability whose constant name (or key) equals [name], or null. */
        @JvmStatic
        fun fromString(name: String?): Capability? =
            entries.firstOrNull { it.name == name } ?: fromKey(name)

        /** Every capability except [UNKNOWN], in declaration order. */
        @JvmStatic
        fun defaultSet(): Set<Capability> = entries.filter { it != UNKNOWN }.toSet()
    }
}
