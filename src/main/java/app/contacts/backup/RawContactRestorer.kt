package app.contacts.backup

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import app.contacts.backup.RestoreState.Failure
import app.contacts.backup.RestoreState.Progress
import app.contacts.backup.RestoreState.Success
import app.core.dispatch.DispatcherProvider
import app.migration.sync.ContactDataManager
import app.migration.sync.ContactModel
import appcontacts.AppContactsManager
import com.zalrozo.permission.api.model.PermissionType
import contactdb.ContactDao
import state.ContactsResult
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import logging2.Logger
import permissions.PermissionManager

class RawContactRestorer(
    private val context: Context,
    private val appContactsManager: AppContactsManager,
    private val permissionManager: PermissionManager,
    private val contactDao: ContactDao,
    private val dispatcher: DispatcherProvider,
    private val dataManager: ContactDataManager<ContactModel>
) : ContactRestorer {

    override suspend fun restore(
        file: File,
        cleanUpFirst: Boolean
    ) = flow<RestoreState> {
        try {
            // Init progress
            emit(Progress(0))

            if (cleanUpFirst && !cleanUpContacts()) throw IllegalStateException("Contacts clean up failed")

            val lengths = mutableListOf<ContactModel>()

            // Read list of contacts from json
            val json = BufferedReader(FileReader(file)).use { it.readText() }
            val allContacts = dataManager.load(json)

            if (allContacts.isNotEmpty()) {
                val idsLength = allContacts.size

                // Number of raw contacts restored so far
                var done = 0

                // Contacts without an image are restored in chunks first,
                // then the ones with an image one at a time
                val groupByImage = allContacts.partition { it.imagePath != null }

                // partition puts contacts with an imagePath in first and the rest in second, so
                // this loop covers the contacts without an image.
                groupByImage.second
                    // Restore them in chunks, so we can update the progress every chunk
                    .chunked(CHUNK)
                    .forEach {
                        try {
                            // A chunk that throws is skipped as a whole. Its contacts go to
                            // lengths and the loop moves on without emitting Failure.
                            dataManager.sync(it)
                            // Add the number of raw contacts imported to the tally
                            done += it.size
                            // Update progress
                            val progress = ((done * 100) / idsLength)
                            emit(Progress(progress))
                        } catch (ex: java.lang.Exception) {
                            // If restore fails, keep the failed contacts and skip the chunk
                            lengths.addAll(it)
                            Logger.tag("RestoreRawContacts")
                                .logDebug("Failed to insert chunk, skipping this chunk. ${it.first().contact.firstName}")
                        }
                    }

                // One contact per insert, so a failing contact with an image skips only itself.
                groupByImage.first
                    .chunked(1)
                    .forEach {
                        try {
                            dataManager.sync(it)
                            // Add the number of raw contacts imported to the tally
                            done += it.size
                            // Update progress
                            val progress = ((done * 100) / idsLength)
                            emit(Progress(progress))
                        } catch (ex: java.lang.Exception) {
                            // If restore fails, keep the failed contacts and skip the chunk
                            lengths.addAll(it)
                            Logger.tag("RestoreRawContacts")
                                .logDebug("Failed to insert chunk, skipping this chunk. ${it.first().contact.firstName}")
                        }
                    }

            }

            // Import app contacts if permission granted
            if (permissionManager.isGranted(PermissionType.READ_CONTACT)) restoreAppContacts()

            // Reached even when some chunks were skipped, so Success does not mean every contact
            // was inserted.
            emit(Progress(100))
            emit(Success("success"))
        } catch (ex: Exception) {
            Logger.logThrowable(ex)
            Logger.tag("RestoreRawContacts").logDebug("Exception: ${ex.cause} message: ${ex.localizedMessage}")
            emit(Failure("Exception: ${ex.localizedMessage}"))
        }
    }.flowOn(dispatcher.io)

    override suspend fun cleanUpContacts() = withContext(dispatcher.io) {
        try {
            // Resetting backup
            // Fall back to deleting by lookup key when the bulk delete times out
            val deleteWithTimeout = deleteRawContactsWithTimeout()

            // withTimeoutOrNull returns null only when the 120000 ms limit is hit. A finished
            // delete returns a row count, even 0.
            if (deleteWithTimeout == null) deleteContactsByLookup()

            // True whether or not the lookup fallback ran. False only when an exception escapes.
            true
        } catch (ex: Exception) {
            Logger.logThrowable(ex)
            false
        }
    }

    private suspend fun deleteRawContactsWithTimeout() = withTimeoutOrNull(
        timeMillis = 120000L
    ) {
        context.contentResolver.delete(
            ContactsContract.RawContacts.CONTENT_URI,
            "${ContactsContract.RawContacts.CONTACT_ID} like ?",
            arrayOf("%")
        )
    }

    private fun deleteContactsByLookup() {
        runBlocking {
            val cr = context.contentResolver
            cr.query(
                ContactsContract.Contacts.CONTENT_URI,
                arrayOf(ContactsContract.Contacts.LOOKUP_KEY),
                null,
                null,
                null,
            )?.use {
                while (it.moveToNext()) {
                    val lookup =
                        it.getString(it.getColumnIndexOrThrow(ContactsContract.Contacts.LOOKUP_KEY))
                    val uri =
                        Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookup)
                    cr.delete(uri, null, null)
                }
            }
        }
    }

    private suspend fun restoreAppContacts() {
        // Delete stored app contacts first
        contactDao.deleteAll()
        val appContacts = appContactsManager.observeAllContacts()

        // Intermediate results pass through until the first Loaded, which is emitted and then ends
        // collection.
        appContacts.transformWhile {
            emit(it)
            // Process all the request stages until it gets Loaded state
            it !is ContactsResult.Loaded
        }.collect {
            if (it is ContactsResult.Loaded)
                contactDao.insertContacts(it.contacts.toMutableList())
        }
    }

    companion object {
        /**
         * For example, 95 contacts without an image are inserted as chunks of 30, 30, 30 and 5,
         * with one progress update per chunk.
         */
        private const val CHUNK = 30
    }
}
