package app.mms

import com.zalrozo.migration.internal.data.model.FileAsset

/** The device's files with any of the given extensions. */
interface FileSource {
    suspend fun findFiles(extensions: List<String>): List<FileAsset>
}
