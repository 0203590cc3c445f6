package app.transfer

/**
 * Writes one received file at a time: open it, write its chunks, stop and close it, then read
 * where it was saved.
 */
interface FileDataReceiver {
    /** Returns the path actually used. */
    fun open(name: String, lastModifiedDate: Long?): String

    fun write(data: ByteArray): String

    fun stop()

    fun close()

    fun getData(): FileDataSource
}
