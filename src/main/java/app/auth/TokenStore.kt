package app.auth

/** Keeps the device's current push messaging token. */
interface TokenStore {
    fun saveToken(token: String)
}
