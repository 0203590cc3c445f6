package app.importer

/** The messenger a received chat backup file belongs to. */
enum class ChatBackupFileType {
    WhatsApp,
    Line,
}
