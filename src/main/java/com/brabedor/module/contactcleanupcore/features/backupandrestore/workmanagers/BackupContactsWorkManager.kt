/*
 * Backs up all stored contacts, with their photo bytes, as one Gson-serialized JSON file in a
 * Backups folder under the documents directory. It runs as a coroutine WorkManager job on the
 * injected IO dispatcher. doWork takes the first list the DAO emits. It writes unconditionally
 * when the explicit_backup input is true, and otherwise only when isBackupOutdated finds no backup
 * from today.
 */
package com.brabedor.module.contactcleanupcore.features.backupandrestore.workmanagers

import android.content.Context
import android.net.Uri
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.core.dispatch.DispatcherProvider
import com.brabedor.module.contactcleanupcore.features.backupandrestore.model.BackupContact
import com.brabedor.module.contactcleanupcore.models.BackupContactsData
import com.brabedor.module.contactcleanupcore.models.Contact
import com.google.gson.Gson
import java.io.File
import java.io.FileWriter
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import logging2.Logger
import database.ContactDao
import utils.formatDateDashed
import utils.getDocumentsDirPath

class BackupContactsWorkManager(
    appContext: Context,
    workerParams: WorkerParameters,
    private val contactDao: ContactDao,
    private val dispatcher: DispatcherProvider
) :
    CoroutineWorker(appContext, workerParams) {

    /**
     * This is the same Backups parent that isBackupOutdated scans, so the daily check sees the
     * files written here.
     */
    private val rootDir = applicationContext.getDocumentsDirPath()

    private suspend fun isBackupOutdated(): Boolean = withContext(dispatcher.io) {
        val backupDir = applicationContext.getDocumentsDirPath()
        val directory = File(backupDir, "Backups")
        try {
            var backupCreationDate: Date
            val listFiles: Array<File>? = directory.listFiles()
            // A missing folder, or one that cannot be listed, counts as outdated, so the first
            // scheduled run writes a backup.
            if (listFiles == null) {
                return@withContext true
            }

            // Newest backup first
            if (listFiles.size > 1) {
                listFiles.sortWith(compareByDescending { it.lastModified() })
            }

            // An empty folder makes this index throw, and the catch below logs it before the
            // method falls through to true.
            backupCreationDate = Date(listFiles[0].lastModified())
            val date2 = Date(System.currentTimeMillis())

            // Days are compared through the formatted date string, so a file modified earlier
            // today gives false and one from yesterday gives true.
            if (backupCreationDate.formatDateDashed(applicationContext) == date2.formatDateDashed(applicationContext)) {
                return@withContext false
            }

        } catch (e: Exception) {
            Logger.logThrowable(e)
        }
        true
    }

    override suspend fun doWork(): Result = withContext(dispatcher.io) {
        try {
            val contacts = contactDao.getAllContacts().first()
            // Only an explicit backup reports the written file path
            val writeToFile =
                if (inputData.getBoolean("explicit_backup", false)) {
                    if (contacts.isNotEmpty()) {
                        writeContactsFile(contacts)
                    } else {
                        null
                    }
                } else {
                    if (isBackupOutdated()) {
                        if (contacts.isNotEmpty()) {
                            writeContactsFile(contacts)
                        }
                    }
                    null
                }
            return@withContext if (writeToFile != null) {
                val successData = Data.Builder()
                    .putString(
                        "backup_file_path",
                        writeToFile.absolutePath
                    )
                    .build()

                Result.success(successData)
            } else {
                Result.success()
            }
        } catch (e: Exception) {
            Logger.logThrowable(e)
            // Any failure still ends as success, so WorkManager does not retry, and callers can
            // only tell from the missing backup_file_path.
            Result.success()
        }
    }

    private fun writeContactsFile(contacts: List<Contact>): File? {
        return try {
            val folder = File(rootDir, "Backups")
            if (!folder.exists()) {
                folder.mkdirs()
            }
            // The name embeds Date.toString() and the contact count, so 42 contacts give a name
            // ending in _#42.json.
            val time = Calendar.getInstance().time.toString()
            val count = contacts.size
            val name = "Contacts_${time}_#$count.json"
            val currentTime = System.currentTimeMillis()

            // Convert URI to byte array (or null if missing)
            val contactsByteArray = contacts.map { contact ->
                BackupContact(
                    contact = contact,
                    imageBByteArray = contact.photoUri?.let(::readPhotoBytes)
                )
            }

            val transcriptBackup = BackupContactsData(
                currentTime,
                contactsByteArray
            )

            // The whole payload, photo bytes included, is built in memory as one string before it
            // is written.
            val jsonStr = Gson().toJson(transcriptBackup)
            val file = File(folder, name)
            FileWriter(file).use { it.write(jsonStr) }
            file
        } catch (e: Exception) {
            Logger.logThrowable(e)
            // A failed write or a Gson error ends here, so the caller gets null and no path is
            // reported.
            null
        }
    }

    /**
     * Returns null when the URI cannot be opened, the resolver gives no stream, or reading throws,
     * so one unreadable photo only leaves that image empty.
     */
    private fun readPhotoBytes(uri: String): ByteArray? =
        runCatching {
            applicationContext.contentResolver.openInputStream(Uri.parse(uri))?.use { it.readBytes() }
        }.getOrNull()

}
