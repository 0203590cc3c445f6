/*
 * Manages contact backup files in a Backups folder under the documents directory and schedules
 * backup, restore and delete jobs through WorkManager. Listing and deleting files run directly on
 * the IO dispatcher. Restores and backups are enqueued as one-time work requests that carry their
 * inputs as Data. Both backup requests share the unique work name "backup_work_manager_tag", and
 * every restore except a plain one without deletion shares "restore_work_manager_name". A direct
 * file restore is handed to the injected ContactRestorer instead.
 */
package app.contacts.backup

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.core.dispatch.DispatcherProvider
import com.brabedor.module.contactcleanupcore.features.backupandrestore.workmanagers.BackupContactsWorkManager
import com.brabedor.module.contactcleanupcore.features.backupandrestore.workmanagers.BackupRawContactsWorkManager
import com.brabedor.module.contactcleanupcore.features.backupandrestore.workmanagers.DeleteContactsWorkManager
import com.brabedor.module.contactcleanupcore.features.backupandrestore.workmanagers.RestoreContactsWorkManager
import com.brabedor.module.contactcleanupcore.features.backupandrestore.workmanagers.RestoreRawContactsWorkManager
import kotlinx.coroutines.withContext
import logging2.Logger
import models.BackupItem
import utils.formatDateTime
import utils.getDocumentsDirPath
import java.io.File
import java.util.UUID

class BackupRestoreManager(
    private val context: Context,
    private val dispatcher: DispatcherProvider,
    private val restoreRawContactsApi: ContactRestorer
) : BackupRestoreApi {

    /**
     * WorkManager is looked up on first use, so building the manager does not touch it.
     */
    private val workManager by lazy { WorkManager.getInstance(context) }

    override suspend fun restoreFromFile(
        file: File,
        replaceExisting: Boolean
    ): Any =
        restoreRawContactsApi.restore(file, replaceExisting)

    override suspend fun deleteBackup(fileName: String): Boolean {
        return withContext(dispatcher.io) {
            try {
                val appDir = File(context.getDocumentsDirPath(), "Backups")
                val fileToDelete = File(appDir, fileName)
                // delete() returns false when the file is missing or cannot be removed, and that
                // Boolean becomes the result of withContext.
                fileToDelete.delete()
            } catch (e: Exception) {
                Logger.logThrowable(e)
                // Any exception while building the path or deleting is logged and reported as a
                // failed deletion.
                false
            }
        }
    }

    override suspend fun listBackups(): List<BackupItem> {
        return withContext(dispatcher.io) {
            val backups = context.getDocumentsDirPath()
            var files: Array<File> = emptyArray()
            try {
                val appDir = File(backups, "Backups")
                // listFiles() gives null when the folder is absent or is not a directory, which
                // leaves files empty.
                val list = appDir.listFiles()
                if (list != null) {
                    if (list.size > 1) {
                        list.sortWith(BackupFilesComparator())
                    }
                    files = list
                }
            } catch (e: Exception) {
                Logger.logThrowable(e)
            }

            // Each item's index is its position in newest-first order, so the most recent backup
            // gets 0 and every index shifts when a newer backup appears.
            files.mapIndexed { index, file ->
                BackupItem(
                    index,
                    file.name,
                    file.nameWithoutExtension,
                    formatDateTime(file.lastModified(), context)
                )
            }
        }
    }

    override fun enqueueRestore(
        fileName: String,
        filePath: String?,
        deleteExisting: Boolean
    ) {
        val restoreRequest = OneTimeWorkRequestBuilder<RestoreContactsWorkManager>()
            .setInputData(buildRestoreInputData(fileName, filePath))
            .addTag("restore_work_manager_tag")
            .build()

        // With deletion, the delete job runs first and the restore starts only after it succeeds.
        // The pair is a unique chain that cancels any pending work under the restore name.
        if (deleteExisting) {
            val deleteRequest = OneTimeWorkRequestBuilder<DeleteContactsWorkManager>()
                .addTag("delete_work_manager_tag")
                .build()

            workManager.beginUniqueWork(
                "restore_work_manager_name",
                ExistingWorkPolicy.REPLACE,
                deleteRequest
            )
                .then(restoreRequest)
                .enqueue()
        } else {
            // Without deletion, the restore is enqueued outside the unique name, so it neither
            // replaces other restore work nor is replaced by it.
            workManager.enqueue(restoreRequest)
        }
    }

    override fun enqueueRawRestore(fileName: String, folderPath: String?) {
        val restoreRequest = OneTimeWorkRequestBuilder<RestoreRawContactsWorkManager>()
            .setInputData(buildRestoreInputData(fileName, folderPath))
            .addTag("restore_work_manager_tag")
            .build()
        // REPLACE cancels any pending or running work under the restore name, including a
        // delete-then-restore chain.
        workManager.enqueueUniqueWork("restore_work_manager_name", ExistingWorkPolicy.REPLACE, restoreRequest)
    }

    override fun enqueueRawBackup(explicitBackup: Boolean): UUID {
        val backupRaw = OneTimeWorkRequestBuilder<BackupRawContactsWorkManager>()
            .setInputData(
                Data(
                    Data.Builder()
                        .put("explicit_backup", explicitBackup)
                        .build()
                )
            )
            .addTag("backup_work_manager_tag")
            .build()
        // This shares its unique name with enqueueContactsBackup, so a raw backup cancels any
        // queued contacts backup.
        workManager.enqueueUniqueWork("backup_work_manager_tag", ExistingWorkPolicy.REPLACE, backupRaw)
        return backupRaw.id
    }

    override fun enqueueContactsBackup(explicitBackup: Boolean): UUID {
        val backupBuilt = OneTimeWorkRequestBuilder<BackupContactsWorkManager>()
            .setInputData(
                Data(
                    Data.Builder()
                        .put("explicit_backup", explicitBackup)
                        .build()
                )
            )
            .build()
        // APPEND_OR_REPLACE runs this backup after existing work of that name, or starts a fresh
        // chain if that work failed or was cancelled.
        workManager.enqueueUniqueWork(
            "backup_work_manager_tag",
            ExistingWorkPolicy.APPEND_OR_REPLACE,
            backupBuilt
        )
        return backupBuilt.id
    }

    private fun buildRestoreInputData(fileName: String, filePath: String?): Data =
        Data.Builder().apply {
            putString("KEY_INPUT_FILE_NAME", fileName)
            // The path key is left out entirely when filePath is null.
            filePath?.let { putString("KEY_INPUT_FILE_PATH", filePath) }
        }.build()
}
