package app.core2

/**
 * The kind of an item picked for sharing; each maps to one Capability of the transfer.
 */
enum class ContentType {
    PICTURE,
    VIDEO,
    AUDIO,
    FILES,
    APPS
}
