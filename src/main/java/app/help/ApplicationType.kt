package app.help

/** The messenger apps whose media the storage cleaner lists and explains separately. */
enum class ApplicationType {
    WHATSAPP,
    FACEBOOK,
    TELEGRAM,
    SIGNAL,
    WE_CHAT,
    LINE,
}
