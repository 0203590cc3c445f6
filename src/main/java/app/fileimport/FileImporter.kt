package app.fileimport

import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import app.content.ContentResolverWrapper
import app.core.dispatch.DispatcherProvider
import app.storage2.CacheType
import app.storage2.FileExporter
import app.storage2.FileStore
import kotlinx.coroutines.withContext
import java.io.File
import java.io.InputStream

class FileImporter(
    private val dispatcher: DispatcherProvider,
	private val contentResolver: ContentResolverWrapper,
	private val fileManager: FileStore,
) : FileExporter {
	
	override suspend fun exportFiles(files: List<*>) {
		withContext(dispatcher.io) {
			// An element that isn't a File fails the cast inside runCatching and is skipped.
			files.forEach { file ->
				runCatching { fileManager.prepareDir(file as File) }
			}
		}
	}
	
	override suspend fun shareFiles(uris: List<*>) {
		withContext(dispatcher.io) {
            // Elements that aren't Uri are dropped; content URIs go through the resolver, and any
            // other scheme is treated as a filesystem path.
            uris.filterIsInstance<Uri>().forEach { uri ->
                if (uri.scheme == "content") {
                    // Query and copy errors are printed and not rethrown.
                    runCatching {
                        contentResolver.queryTransformed(uri, null, null, null, null) {
                            copyContentUri(uri, it)
                        }
                    }.exceptionOrNull()?.printStackTrace()
                } else {
                    runCatching {
					    // A URI with no path throws at !!, and runCatching drops it silently.
					    fileManager.prepareDir(File(uri.path!!))
                    }
                }
            }
		}
	}
	
	override suspend fun clearCache() = withContext(dispatcher.io) {
		fileManager.listFiles2(CacheType.INTERNAL_CACHE)
	}
	
	/**
	 * Returns whether the internal cache holds any files, not a byte count.
	 */
	override suspend fun getCacheSize(): Boolean = withContext(dispatcher.io) {
		fileManager.hasFiles(CacheType.INTERNAL_CACHE)
	}
	
	private fun copyContentUri(uri: Uri, cursor: Cursor) {
		// Only the first row is read; an empty cursor copies nothing.
		if (cursor.moveToFirst()) {
			// getColumnIndexOrThrow throws if the column is absent; shareFiles catches it.
			val name = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
			// getOrThrow rethrows, so a failed copy reaches shareFiles' handler and is printed.
			runCatching {
				contentResolver.readStream(uri) { saveStream(name!!, it) }
			}.getOrThrow()
		}
	}
	
	private fun saveStream(name: String, stream: InputStream) : File{
		// File(name).name keeps only the last path segment, e.g. "a/b.txt" is saved as "b.txt".
		return fileManager.saveStream(stream, File(name).name)
	}
}
