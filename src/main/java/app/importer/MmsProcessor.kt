package app.importer

/**
 * Saves the received MMS messages of a transfer: each message is submitted with its parts' bytes and
 * the session it belongs to; notifyParts waits for the pending saves, stop ends the saving.
 */
interface MmsProcessor {
    suspend fun stop(): Long

    suspend fun notifyParts()

    fun submit(data: String, mmsPart: List<ByteArray?>, notifyReceiver: Any)
}
