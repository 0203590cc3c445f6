package session

/** The backend's answer to a device's logout: its response code. */
data class SessionToken(val code: Int)
