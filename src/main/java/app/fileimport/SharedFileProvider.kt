/*
 * Exposes files to other apps: each file is first copied into the shared cache folder and then
 * wrapped in a FileProvider content URI. It also looks up MIME types by file extension and reports
 * unknown ones to the ErrorReporter.
 */
package app.fileimport

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import app.analytics2.ErrorReporter
import app.storage2.CacheType
import app.storage2.FileLocator
import app.storage2.FileStore
import app.storage2.UriProvider
import fileutil.FileUtil
import conflict.ConflictPolicy
import java.io.File

class SharedFileProvider(
    private val context: Context,
    private val directories: FileLocator,
    private val fileManager: FileStore,
    private val fileNames: FileUtil,
    private val eventLogger: ErrorReporter
) : UriProvider {

    override fun getMimeType(file: File): String? {
        // A null result is still returned to the caller after being reported.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension).also {
            if (it == null) {
                eventLogger.logException(IllegalStateException("unable to find file type = ${file.name}"))
            }
        }
    }

    override fun getUriFor(file: File, applicationId: String): Uri {
        val sharedCacheFile = File(directories.getFileFor(CacheType.SHARED_CACHE), file.name)
        // OVERRIDE replaces an earlier copy with the same name; copyFile returns null on any
        // failure, and that null becomes an exception here.
        val savedFile = fileManager.copyFile(file, sharedCacheFile, ConflictPolicy.OVERRIDE)
            ?: throw IllegalStateException("unable to save file in external cache dir")

        // The URI points at the copy in the shared cache, not at the original file.
        return FileProvider.getUriForFile(context, "$applicationId.provider", savedFile)
    }
}
