package app.transfer

import com.zalrozo.migration.internal.models.ApplicationModel

/** Receives one app's APK files in turn: writes their bytes, then gives the app's model with the written paths. */
interface ListContactsViewModel {
    /** Writes an APK's bytes; gives the path being written, if any. */
    fun write(data: ByteArray): String?

    fun close()

    fun getData(): ApplicationModel

    fun reset()
}
