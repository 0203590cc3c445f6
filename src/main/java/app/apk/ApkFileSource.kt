/*
 * Exposes one APK file on disk as an ApkSource; each inputStream call opens a new stream on it,
 * which the caller must close.
 */
package app.apk

import android.net.Uri
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException

class ApkFileSource(private val apkFile: File) : ApkSource() {
    override fun file(): File = apkFile
    override fun size(): Long = apkFile.length()

    override suspend fun uri(): Uri = Uri.fromFile(apkFile)

    @Throws(FileNotFoundException::class)
    override fun inputStream(): FileInputStream = FileInputStream(apkFile)
}
