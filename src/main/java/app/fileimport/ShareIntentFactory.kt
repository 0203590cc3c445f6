/*
 * Builds intents for viewing or sharing content URIs and sorts a URI into a MediaKind by its MIME
 * type. The MIME type comes from the ContentResolver first and falls back to the URI's file
 * extension. importFiles first hands the URIs to the FileExporter on the I/O dispatcher, then
 * returns an intent limited to this app's own package.
 */
package app.fileimport

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import app.config3.AppConfiguration
import app.storage2.ContentImporter
import app.storage2.FileExporter
import app.storage2.MediaKind
import app.storage2.UriProvider
import app.core.dispatch.DispatcherProvider
import kotlinx.coroutines.withContext
import resources.StringResource
import java.util.Locale

class ShareIntentFactory(
    private val context: Context,
    private val fileProviderHelper: UriProvider,
    private val applicationConfiguration: AppConfiguration,
    private val stringResource: StringResource,
    private val dispatcher: DispatcherProvider,
    private val sharedFileRepository: FileExporter
) : ContentImporter {
    /**
     * The read-permission flag lets the receiving viewer open the content URI, and NEW_TASK allows
     * starting it from a non-activity context.
     */
    override suspend fun importUri(localUri: Uri): Intent {
        val mimeType = getMimeType(localUri)
        return Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(localUri, mimeType)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    override suspend fun importFiles(localUris: List<Uri>): Intent {
        // Both repository calls finish before the intent is built; the cache size result is not
        // used.
        withContext(dispatcher.io) {
            sharedFileRepository.getCacheSize()
            sharedFileRepository.exportFiles(localUris)
        }

        return Intent(ACTION_CONTENT_SHARED).apply {
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(localUris))
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Setting the package means only this application can receive the intent.
            setPackage(applicationConfiguration.applicationInfo.applicationId)
        }
    }

    override fun openSource(uri: Uri): MediaKind {
        val mimeType = getMimeType(uri)
        // Order matters because one type can match several branches:
        // "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" contains both
        // "sheet" and "document" and becomes SPREADSHEET, and the matching
        // "presentationml.presentation" type becomes PRESENTATION before the "document" check is
        // reached.
        return when {
            mimeType.startsWith("image/") -> MediaKind.IMAGE
            mimeType.startsWith("video/") -> MediaKind.VIDEO
            mimeType.startsWith("audio/") -> MediaKind.AUDIO
            mimeType.contains("pdf") -> MediaKind.PDF
            mimeType.contains("sheet") -> MediaKind.SPREADSHEET
            mimeType.contains("excel") -> MediaKind.SPREADSHEET
            mimeType.contains("spreadsheet") -> MediaKind.SPREADSHEET
            mimeType.contains("presentation") -> MediaKind.PRESENTATION
            mimeType.contains("powerpoint") -> MediaKind.PRESENTATION
            mimeType.contains("word") -> MediaKind.DOCUMENT
            mimeType.contains("document") -> MediaKind.DOCUMENT
            mimeType.contains("msword") -> MediaKind.DOCUMENT
            mimeType.contains("zip") -> MediaKind.ARCHIVE
            mimeType.contains("rar") -> MediaKind.ARCHIVE
            mimeType.contains("7z") -> MediaKind.ARCHIVE
            mimeType.contains("apk") -> MediaKind.APK
            mimeType.startsWith("text/") -> MediaKind.TEXT
            else -> MediaKind.UNKNOWN
        }
    }

    fun getMimeType(uri: Uri): String {
        return context.contentResolver.getType(uri) ?: run {
            val extension =
                MimeTypeMap.getFileExtensionFromUrl(uri.toString())?.lowercase(Locale.ROOT)
            extension?.takeIf { it.isNotEmpty() }?.let {
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(it)
            } ?: "*/*"
        }
    }

    companion object {
        private const val ACTION_CONTENT_SHARED = "com.zalrozo.share.android.action.CONTENT_SHARED"
    }
}
