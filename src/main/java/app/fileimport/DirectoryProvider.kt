/*
 * Resolves the folders that the storage code reads and writes: app-private cache and files folders
 * keyed by CacheType, and shared public media folders keyed by either CacheType or
 * StorageDirectory. Private folders are created on demand, while public ones are only looked up.
 */
package app.fileimport

import android.content.Context
import android.os.Environment
import app.account.StorageDirectory
import app.storage2.CacheType
import app.storage2.FileLocator
import java.io.File

class DirectoryProvider(private val context: Context) : FileLocator {

    /**
     * Returns the root of shared external storage, not an app-specific cache folder.
     */
    override fun getCacheDir(): File = Environment.getExternalStorageDirectory()

    override fun getFileFor(fileDirectorySystem: CacheType): File {
        return when (fileDirectorySystem) {
            // Only the three app-owned locations are created here; the public media folders below
            // are returned whether or not they exist.
            CacheType.INTERNAL_CACHE -> File(context.cacheDir, fileDirectorySystem.directory).apply { ensureDirectory(this) }
            CacheType.DRAFT_TRANSFER_FILES -> File(context.filesDir, fileDirectorySystem.directory).apply { ensureDirectory(this) }
            CacheType.SHARED_CACHE -> File(context.externalCacheDir, fileDirectorySystem.directory).apply { ensureDirectory(this) }
            CacheType.PICTURE,
            CacheType.MOVIES,
            CacheType.MUSIC,
            CacheType.DOCUMENTS -> Environment.getExternalStoragePublicDirectory(fileDirectorySystem.directory)
        }
    }

    override fun getFileForSource(type: StorageDirectory): File {
        val directory = when (type) {
            StorageDirectory.PICTURE -> Environment.DIRECTORY_PICTURES
            StorageDirectory.MOVIES -> Environment.DIRECTORY_MOVIES
            StorageDirectory.MUSIC -> Environment.DIRECTORY_MUSIC
            StorageDirectory.DOCUMENTS -> Environment.DIRECTORY_DOCUMENTS
            StorageDirectory.DOWNLOADS -> Environment.DIRECTORY_DOWNLOADS
        }
        return Environment.getExternalStoragePublicDirectory(directory)
    }

    /**
     * mkdir creates a single level, so this succeeds only when the parent already exists, and its
     * result is ignored.
     */
    private fun ensureDirectory(file: File) {
        if (!file.exists()) file.mkdir()
    }
}
