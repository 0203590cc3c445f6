package app.download.model

/** What an upload reports: the bytes written so far (Entry), then its UploadResult. */
sealed interface ByteStore {
    data class Entry(val bytes: Long, val offset: Long, val total: Long) : ByteStore
}
