package app.backup.source

import app.contracts.BackupFileProvider
import app.device.DeviceInfoProvider
import app.files.FileUtil
import app.storage2.FileLocator
import com.zalrozo.migration.internal.data.model.FileAsset
import java.io.File

/**
 * メモバックアップファイルを特定・提供する実装
 *
 * 作業ディレクトリ直下の ``Memo`` で終わるディレクトリ配下に
 * ``.snb`` または ``.memo`` を名前に含むファイルが存在すれば有効と判定する。
 *
 * @param deviceInfo デバイス情報
 * @param directories バックアップ作業ディレクトリの提供元
 * @param fileUtil ``File → FileAsset`` 変換用
 */
class MemoFileSource(
    private val deviceInfo: DeviceInfoProvider,
    private val directories: FileLocator,
    private val fileUtil: FileUtil
) : MemoSource, BackupFileProvider {

    /**
     * Hidden directories are dropped as entries; listAllFiles does not descend into them, so
     * their files are not listed.
     */
    private companion object {
        // 隠しディレクトリは対象外
        private fun File.toFileAsset(): FileAsset? =
            FileAsset(name, path, length())
                .takeIf { !(isDirectory && isHidden) }
    }

    suspend fun locateMemoBackupPath(): String? {
        return kotlin.runCatching {
            val rootDir = directories.getCacheDir()
            if (rootDir.exists() && rootDir.isDirectory) {
                // 該当要素が無い場合 first は例外を投げ、結果は null になる
                val memoDir = rootDir.listFiles()?.first { it.name.endsWith("Memo") }
                // Hidden files never match, whether .snb or .memo. listFiles order is unspecified,
                // so first picks whichever match comes first.
                val memoFile = memoDir?.listFiles()?.first { file ->
                    !file.isHidden && (file.name.contains(".snb") || file.name.contains(".memo"))
                }
                if (memoFile != null) memoDir.toString() else null
            } else {
                null
            }
        }.getOrNull()
    }

    override suspend fun findMemoBackup(): FileAsset? {
        return locateMemoBackupPath()
            ?.let { fileUtil.toAsset(File(it)) }
    }

    /**
     * The Memo directory itself is the first entry, since walkTopDown yields the root.
     */
    override suspend fun listAllFiles(): List<FileAsset> {
        return locateMemoBackupPath()
            ?.let { File(it) }
            ?.let { root -> root.walkTopDown().onEnter { dir -> dir == root || !dir.isHidden } }
            ?.mapNotNull { it.toFileAsset() }
            ?.toList()
            ?: emptyList()
    }
}
