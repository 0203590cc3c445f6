package app.apk

import android.net.Uri
import java.io.File
import java.io.InputStream

/**
 * An APK to send or install: its file, size, content Uri and a stream of its bytes.
 */
abstract class ApkFile {
    abstract fun file(): File

    abstract fun size(): Long

    abstract suspend fun uri(): Uri

    abstract fun inputStream(): InputStream

    /** Drops what the APK left behind once its install is over; a plain file leaves nothing. */
    open fun dispose() = Unit
}
