package app.transfer

/**
 * Collects the packets of one received MMS: after start() its body (the message JSON), after
 * beginPart() the bytes of one part, which addPart() keeps; getData and getParts give them.
 */
interface MmsDataReceiver {
    fun complete()

    fun close()

    fun beginPart()

    fun addPart()

    fun write(data: ByteArray): String?

    fun getParts(): List<ByteArray?>

    fun getData(): ByteArray

    fun reset()

    fun start()

    fun stop()
}
