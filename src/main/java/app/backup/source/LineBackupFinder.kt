/*
 * Reports a LINE backup when a LINE_Backup directory exists in the cache directory.
 * backupDirectory builds the path, findBackupPath returns it only if it exists, and findBackupFile
 * wraps it as a FileAsset.
 */
package app.backup.source

import app.files.FileUtil
import app.install.AppInstallChecker
import app.storage2.FileLocator
import com.zalrozo.migration.internal.data.model.FileAsset
import java.io.File

/**
 * バックアップディレクトリ上の LINE バックアップファイルを特定する実装
 *
 * 作業ディレクトリ直下の ``LINE_Backup`` ディレクトリの存在をもって有効判定する。
 *
 * @param directories バックアップ作業ディレクトリの提供元
 * @param installChecker アプリインストール有無確認用
 * @param fileUtil ``File → FileAsset`` 変換用
 */
class LineBackupFinder(
    private val directories: FileLocator,
    private val installChecker: AppInstallChecker,
    private val fileUtil: FileUtil
) : LineBackupSource {

    /**
     * File(parent, child) treats the leading slash as part of the child path, so the result is
     * <cache>/LINE_Backup rather than a root-level path.
     */
    fun backupDirectory(): File =
        File(directories.getCacheDir().absolutePath, "/LINE_Backup")

    suspend fun findBackupPath(): String? {
        val backupDir = backupDirectory()
        if (!backupDir.exists()) return null
        return backupDir.absolutePath
    }

    override suspend fun findBackupFile(): FileAsset? {
        val backupPath = findBackupPath() ?: return null
        return fileUtil.toAsset(File(backupPath))
    }
}
