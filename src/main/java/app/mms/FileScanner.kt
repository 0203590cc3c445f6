/*
 * Recursively lists files under the locator's cache directory whose extension is in a requested
 * list. It skips anything below a folder named Smart_Transfer_logs and wraps each match as a
 * FileAsset with its name, path and length.
 */
package app.mms

import app.storage2.FileLocator
import com.zalrozo.migration.internal.data.model.FileAsset
import java.io.File

/**
 * File scanner that finds files with the given extensions via FileLocator.
 * Skips files inside Smart_Transfer_logs folders.
 */
class FileScanner(
	private val directoryProvider: FileLocator,
) : FileSource {
	private val excludedFolderNames = listOf("Smart_Transfer_logs")

	override suspend fun findFiles(extensions: List<String>): List<FileAsset> {
		// Any error during the walk discards partial results and returns an empty list.
		return try {
			directoryProvider.cacheDir
				.walkTopDown()
				.filter { file -> isMatchingFile(extensions, file) }
				.map { file -> FileAsset(file.name, file.path, file.length()) }
				.toList()
		} catch (e: Throwable) {
			emptyList()
		}
	}

	/**
	 * Extensions match case-sensitively and without the dot, so "jpg" matches a.jpg but not a.JPG.
	 */
	private fun isMatchingFile(
		extensions: List<String>,
		file: File,
	): Boolean = file.isFile && file.exists() && !isInExcludedFolder(file) && extensions.contains(file.extension)

	/**
	 * Checks every ancestor in the file's path, including cacheDir and the folders above it.
	 */
	private fun isInExcludedFolder(file: File): Boolean {
		var parent = file.parentFile
		while (parent != null) {
			if (excludedFolderNames.contains(parent.name)) {
				return true
			}
			parent = parent.parentFile
		}
		return false
	}
}
