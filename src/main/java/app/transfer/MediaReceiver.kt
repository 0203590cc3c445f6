package app.transfer

/**
 * Writes one received picture or video at a time: start it, write its chunks, note where it was
 * on the sending phone, then stop, close and read the result.
 */
interface MediaReceiver {
    /** Returns the path actually used. */
    fun startFile(name: String, lastModified: Long?): String

    fun beginImage()

    fun setSourcePath(path: String)

    fun writeChunk(data: ByteArray): String

    fun buildResult(): Media

    fun close()

    fun stop()
}
