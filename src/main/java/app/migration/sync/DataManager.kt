package app.migration.sync

/** Turns a received message and its parts' bytes into a [T] (parseMms) and writes it on this phone, giving an [R] (saveMms). */
interface DataManager<T, R> {
    suspend fun saveMms(data: T): R

    suspend fun parseMms(mmsJson: String, mmsByteArray: List<ByteArray?>): T
}
