/*
 * Totals file sizes by extension. It walks the cache directory recursively, skips hidden
 * subdirectories, and sums length() of the files whose extension was requested.
 */
package app.backup.source

import app.storage2.FileLocator
import java.io.File

/**
 * ファイルシステムの特定形式ファイルを走査・集計する実装
 *
 * [FileLocator.getCacheDir] のディレクトリを再帰的に走査し、
 * 指定された拡張子のファイルサイズを拡張子別に集計する。隠しディレクトリには入らない。
 *
 * @param directories ディレクトリの提供元
 */
class FileSizeByExtension(
    private val directories: FileLocator
) : ExtensionSizeSource {

    private companion object {
        private fun File.isNotHidden(): Boolean = !isHidden
        private fun File.hasExtension(extensions: Set<String>): Boolean =
            extension in extensions
    }

    /**
     * Matching is case-sensitive and leaves out the dot, so "jpg" counts a.jpg but not a.JPG. A
     * requested extension with no match is absent from the result, not mapped to 0.
     */
    override suspend fun calculate(extensions: Set<String>): Map<String, Long> {
        return directories.getCacheDir()
            .walk()
            .onEnter { it.isNotHidden() }
            .filter { it.hasExtension(extensions) }
            .toList()
            .groupBy { it.extension }
            .mapValues { (_, files) ->
                files.fold(0L) { acc, file -> acc + file.length() }
            }
    }
}
