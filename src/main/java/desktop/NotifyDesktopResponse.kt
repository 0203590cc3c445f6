package desktop

/** The status the desktop gives back to a notify call. */
data class NotifyDesktopResponse(val status: String)
