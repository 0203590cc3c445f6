/*
 * Backs up every raw contact as JSON under the app's files directory in a background coroutine
 * job. doWork lists raw contact ids from ContactSource and loads each contact. It reports integer
 * percent progress under "work_progress". The "explicit_backup" input then picks a branch:
 * explicit runs write whenever contacts exist and return the path as "backup_file_path". Other
 * runs write only when checkNeedsBackup finds no file from today, and always end in failure. Any
 * exception is logged and turns into failure.
 */
package com.brabedor.module.contactcleanupcore.features.backupandrestore.workmanagers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.zalrozo.migration.internal.models.Contact
import app.mms.ContactSource
import app.core.dispatch.DispatcherProvider
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import json.JsonParser
import kotlinx.coroutines.withContext
import logging2.Logger
import utils.formatDateDashed

class BackupRawContactsWorkManager(
    private val appContext: Context,
    workerParams: WorkerParameters,
    private val dispatcher: DispatcherProvider,
    private val contactsRetriever: ContactSource,
    private val jsonParser: JsonParser,
) :
    CoroutineWorker(appContext, workerParams) {
    override suspend fun doWork(): Result {
        // The whole job runs on the provider's io dispatcher, where contact reads and file writes
        // take place.
        return withContext(dispatcher.io) {
            try {
                setProgress(
                    workDataOf(Pair("work_progress", 1.0f)),
                )
                val contacts = arrayListOf<Contact>()
                val contactIds = contactsRetriever.listRawContactIds(emptyList())

                val totalContactsCount = contactIds.size
                var contactsProcessed = 0

                contactIds.forEach {
                    val contact = contactsRetriever.readContact(it)
                    contacts.add(contact)
                    contactsProcessed++
                    val p = (contactsProcessed * 100) / totalContactsCount
                    // p is an integer percent: for 3 ids it reports 33, 66, then 100. With zero
                    // ids the loop never runs, so the division never happens.
                    setProgress(workDataOf(Pair("work_progress", p)))
                }

                // A missing key defaults to false, so input without it takes the scheduled branch.
                val isExplicitBackup = inputData.getBoolean("explicit_backup", false)
                val backupFile = if (isExplicitBackup) {
                    // An explicit run with no contacts writes nothing and ends in failure below.
                    if (contacts.isEmpty()) null
                    else saveContactsToFile(contacts)
                } else {
                    // Scheduled backups only write the file; no path is reported back.
                    if (checkNeedsBackup()) {
                        if (contacts.isNotEmpty()) saveContactsToFile(contacts)
                    }
                    null
                }

                // Only an explicit run whose save returned a file reaches success. A null from a
                // failed save, an empty list or the scheduled branch gives failure.
                return@withContext if (backupFile?.absolutePath == null) {
                    Result.failure()
                } else {
                    val outputData = Data.Builder()
                        .putString("backup_file_path", backupFile.absolutePath)
                        .build()
                    setProgress(workDataOf(Pair("work_progress", 100)))
                    Result.success(outputData)
                }
            } catch (e: Exception) {
                // The exception is logged and swallowed, and execution falls through to the
                // failure below.
                Logger.logThrowable(e)
            }
            // Reached only after an exception, since the try block returns from withContext
            // itself.
            Result.failure()
        }
    }

    /**
     * True unless the newest file in Cloud-Backup was modified on today's formatted date. A missing
     * folder or an error keeps it true; an empty folder throws at files[0].
     */
    private suspend fun checkNeedsBackup(): Boolean {
        return withContext(dispatcher.io) {
            val appStorageDir = appContext.filesDir
            var needsBackup = true
            try {
                val backupsDir = File(appStorageDir, "Cloud-Backup")
                val files: Array<File>? = backupsDir.listFiles()
                if (files != null) {
                    if (files.size > 1) {
                        // Sorting newest first makes files[0] the latest backup; a single file
                        // needs no sort.
                        files.sortWith(NewestFirstFileComparator())
                    }

                    val newestFileDate = Date(files[0].lastModified())
                    val currentDate = Date(System.currentTimeMillis())

                    // Compares formatted day strings, so a file written at any earlier time on the
                    // same calendar day counts as today's backup.
                    if (newestFileDate.formatDateDashed(applicationContext) ==
                        currentDate.formatDateDashed(applicationContext)
                    ) {
                        needsBackup = false
                    }
                }
            } catch (e: Exception) {
                Logger.logThrowable(e)
            }
            needsBackup
        }
    }

    private fun saveContactsToFile(contacts: List<Contact>): File? {
        return try {
            val json = jsonParser.toJson(contacts, JsonParser.JsonTypeSpec.GenericTypeInfo(Contact::class.java))
            val dir = File(appContext.filesDir, "Cloud-Backup")
            if (!dir.exists()) {
                dir.mkdir()
            }
            // The fixed name means each save overwrites the previous backup instead of adding a
            // new one.
            val file = File(dir, "contacts.json")
            val fileWriter = FileOutputStream(file)
            // use closes the stream even when write throws. Kotlin's toByteArray encodes the JSON
            // as UTF-8.
            fileWriter.use {
                it.write(json.toByteArray())
            }
            file
        } catch (e: Exception) {
            Logger.logThrowable(e)
            // Any failure here yields null, which doWork reports as failure.
            null
        }
    }

    companion object
}
