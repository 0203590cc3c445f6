package app.storage2

/**
 * The broad kind of a shared or opened file, told from its MIME type.
 */
enum class MediaKind {
    IMAGE,
    VIDEO,
    AUDIO,
    PDF,
    SPREADSHEET,
    PRESENTATION,
    DOCUMENT,
    ARCHIVE,
    APK,
    TEXT,
    UNKNOWN,
}
