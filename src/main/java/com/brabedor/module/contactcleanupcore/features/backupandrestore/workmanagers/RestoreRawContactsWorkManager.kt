/*
 * Restores contacts from a backup file as a background WorkManager job. The worker reads the file
 * named in its input data, parses it with the data manager, and syncs the entries in chunks of 50
 * inside a child coroutine. After each chunk it publishes a percentage under "work_progress". It
 * then empties the local contact table and refills it from the first fully loaded contact
 * snapshot, and reports 100. Any escaping exception yields failure.
 */
package com.brabedor.module.contactcleanupcore.features.backupandrestore.workmanagers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import contacts.AppContactsManager
import database.ContactDao
import app.core.dispatch.DispatcherProvider
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.transformWhile
import logging2.Logger
import state.ContactsResult
import app.migration.sync.ContactDataManager
import app.migration.sync.ContactModel
import utils.getDocumentsDirPath

class RestoreRawContactsWorkManager(
    appContext: Context,
    workerParams: WorkerParameters,
    private val appContactsManager: AppContactsManager,
    private val contactDao: ContactDao,
    private val dispatcher: DispatcherProvider,
    private val dataManager: ContactDataManager<ContactModel>
) : CoroutineWorker(appContext, workerParams) {
    private val baseDirectory = appContext.getDocumentsDirPath()
    /**
     * The last reported percentage. It starts at 1, which is published before any parsing happens.
     */
    private var progress = 1

    /**
     * Job for contact restoration
     */
    private var job: Job? = null

    override suspend fun doWork(): Result = withContext(dispatcher.io) {
        try {
            val progressData = workDataOf("work_progress" to progress)
            // Set initial progress
            setProgress(progressData)

            val fileName =
                inputData.getString("KEY_INPUT_FILE_NAME") ?: return@withContext Result.failure()
            val path = inputData.getString("KEY_INPUT_FILE_PATH")
            // When no path is given, the file is looked up in the "Backups" folder of the
            // documents directory.
            val file = buildBackupFile(fileName, path) ?: return@withContext Result.failure()

            val importContents = BufferedReader(FileReader(file)).use { it.readText() }

            val importedContact = dataManager.load(importContents)
            if (importedContact.isNotEmpty()) {
                val contactCount = importedContact.count()
                var count = 0
                job = launch {
                    // Insert in chunks of 50; a failing chunk is skipped and the rest continue
                    importedContact.chunked(50).forEach {
                        try {
                            dataManager.sync(it)
                            count += it.count()
                            // Multiplying before dividing keeps integer precision. For example,
                            // with 120 contacts, after two chunks count is 100 and progress is
                            // 10000/120 = 83. Skipped chunks don't add to count, so progress can
                            // stay below 100 until the final report.
                            progress = ((count * 100) / contactCount)
                            val workData = workDataOf("work_progress" to progress)
                            setProgress(workData)
                        } catch (e: Exception) {
                            Logger.tag("RestoreRawContactsWorkM")
                                .logDebug("Failed to insert chunk, skipping this chunk. ${it.first().contact.firstName}")
                        }
                    }
                }
                // Waiting here ensures the local table is rebuilt only after every chunk has been
                // attempted.
                job?.join()
            }

            restoreContacts()

            val workData = workDataOf("work_progress" to 100)
            setProgress(workData)
            Result.success()

        } catch (e: Exception) {
            Logger.logThrowable(e)
            Logger.tag("RestoreRawContactsWorkM")
                .logDebug("Exception ${e.cause} message ${e.localizedMessage}")
            Result.failure()
        } finally {
            // This stops the chunk job if doWork exits while it is still running. After a normal
            // join, the job has already completed.
            job?.cancel()
        }
    }

    /**
     * Loads the contacts from the contacts manager and stores them once loading has finished
     */
    private suspend fun restoreContacts() {

        // The table is emptied first and refilled only when a Loaded result arrives.
        contactDao.deleteAll()

        appContactsManager.observeAllContacts().transformWhile { result ->
            emit(result)
            // The Loaded result is still emitted, and then collection ends. Earlier non-Loaded
            // results pass through and are ignored.
            result !is ContactsResult.Loaded
        }.collect { result ->
            when (result) {
                is ContactsResult.Loaded -> contactDao.insertContacts(
                    contacts = result.contacts.toMutableList()
                )

                else -> Unit
            }
        }
    }

    private fun buildBackupFile(fileName: String, filePath: String?): File? {
        return try {
            val baseFile = File(baseDirectory, "Backups")
            // A non-null path is used directly as the folder that holds the file.
            val outputDirectory = if (filePath != null) File(filePath) else baseFile
            File(outputDirectory, fileName)
        } catch (exception: Exception) {
            Logger.logThrowable(exception)
            null
        }
    }

    companion object
}
