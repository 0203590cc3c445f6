package desktop

/** The relay's status for a published message. */
data class PublishDesktopResponse(val status: String)
