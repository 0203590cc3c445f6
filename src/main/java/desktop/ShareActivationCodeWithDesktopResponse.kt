package desktop

/** The desktop's answer to the activation code it was sent. */
data class ShareActivationCodeWithDesktopResponse(val status: String)
