/*
 * Restores contacts from a JSON backup file as a background WorkManager job that runs on the IO
 * dispatcher. doWork resolves the file from the input data and parses it with Gson. It writes the
 * contacts through AppContactsManager in a child coroutine, then clears the ContactDao table and
 * refills it from the first Loaded contacts result. The job field is shared between doWork and
 * importContacts so the import coroutine can be cancelled on any exit.
 */
package com.brabedor.module.contactcleanupcore.features.backupandrestore.workmanagers

import android.app.NotificationManager
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import com.brabedor.module.contactcleanupcore.features.backupandrestore.model.BackupContact
import com.brabedor.module.contactcleanupcore.models.BackupContactsData
import com.google.gson.Gson
import java.io.File
import java.io.FileReader
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging2.Logger
import datasource.AppContactsManager
import dao.ContactDao
import utils.getDocumentsDirPath
import state.ContactsResult
import app.core.dispatch.DispatcherProvider

class RestoreContactsWorkManager constructor(
    appContext: Context,
    workerParams: WorkerParameters,
    private val appContactsManager: AppContactsManager,
    private val    contactDao: ContactDao,
    private val dispatcher: DispatcherProvider,
) : CoroutineWorker(appContext, workerParams) {

    private val documentsDirPath = appContext.getDocumentsDirPath()
    private val notificationManager =
        appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private var job: Job? = null

    override suspend fun doWork(): Result = withContext(dispatcher.io) {
        try {
            // The first progress value is a Float, while later updates store Int values under the
            // same key.
            setProgress(Data.Builder().put(KEY_PROGRESS, 1.0f).build())
            val fileName = inputData.getString(KEY_INPUT_FILE_NAME)
            if (fileName == null) {
                job?.cancel()
                Result.failure()
            } else {
                val backupFile = getBackupFile(fileName, inputData.getString(KEY_INPUT_FILE_PATH))
                if (backupFile == null) {
                    job?.cancel()
                    Result.failure()
                } else {
                    // A missing file or malformed JSON throws here and lands in the Exception
                    // catch, which returns failure.
                    val contactsListFromFile = loadBackupData(backupFile).backupContactList
                    if (contactsListFromFile.isNotEmpty()) {
                        // join suspends doWork until every contact is written, so the refresh
                        // below reads the device contacts after the import.
                        job = launch { importContacts(contactsListFromFile) }
                        job?.join()
                    }
                    // Runs even when the backup list is empty, so the local table is rebuilt from
                    // the device contacts either way.
                    collectAndStoreContacts()
                    setProgress(Data.Builder().put(KEY_PROGRESS, 100).build())
                    job?.cancel()
                    Result.success()
                }
            }
        } catch (t: Exception) {
            Logger.logThrowable(t)
            job?.cancel()
            Result.failure()
        } catch (th: Throwable) {
            job?.cancel()
            throw th
        }
    }

    private fun loadBackupData(file: File): BackupContactsData {
        return FileReader(file).use { Gson().fromJson(it, BackupContactsData::class.java) }
    }

    private fun getBackupFile(fileName: String, filePath: String?): File? {
        return try {
            val rootDir =
                File(documentsDirPath, "Backups").run { File(filePath ?: path) }
            File(rootDir, fileName)
        } catch (e: Exception) {
            Logger.logThrowable(e)
            null
        }
    }

    private suspend fun importContacts(contactsListFromFile: List<BackupContact>) {
        val totalCount = contactsListFromFile.size
        if (isStopped) {
            // If the worker was already stopped, no contacts are written.
            job?.cancelAndJoin()
        } else {
            appContactsManager.writeContacts(contactsListFromFile)
                .collect { value ->
                    val progress = (value / totalCount.toFloat() * 100).toInt()
                    setProgress(
                        Data.Builder().put(KEY_PROGRESS, progress).build()
                    )
                }
        }
    }

    private suspend fun collectAndStoreContacts() {
        contactDao.deleteAll()
        appContactsManager.observeAllContacts()
            .transformWhile {
                emit(it)
                it !is ContactsResult.Loaded
            }
            .collect {
                if (it is ContactsResult.Loaded) {
                    contactDao.insertContacts(it.contacts.toMutableList())
                }
            }
    }

    companion object {

        const val KEY_PROGRESS = "work_progress"
        const val KEY_INPUT_FILE_NAME = "KEY_INPUT_FILE_NAME"
        const val KEY_INPUT_FILE_PATH = "KEY_INPUT_FILE_PATH"
    }
}
