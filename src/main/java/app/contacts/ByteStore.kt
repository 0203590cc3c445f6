package app.contacts

/** Keeps received bytes in a file of their own; gives its path, or null when it can't be written. */
interface ByteStore {
    suspend fun saveBytes(index: Int, bytes: ByteArray): String?
}
