/*
 * Deletes contacts from the device contacts provider as background work, running on the injected
 * IO dispatcher. doWork first tries one bulk delete of raw contacts, capped by a timeout. Only if
 * that times out does it query every contact's lookup key and delete each one separately. An
 * exception from either path is logged and reported as failure; otherwise the work reports
 * success.
 */
package com.brabedor.module.contactcleanupcore.features.backupandrestore.workmanagers

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.core.dispatch.DispatcherProvider
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import logging2.Logger

class DeleteContactsWorkManager(
	appContext: Context,
	workerParams: WorkerParameters,
	private val dispatcher: DispatcherProvider,
) : CoroutineWorker(appContext, workerParams) {

	override suspend fun doWork(): Result {
		return withContext(dispatcher.io) {
			try {
				// Falls back to deleting contact by contact when the bulk delete times out
				if(runDeleteRawContacts() == null) {
					runDeleteContactsByLookup()
				}
				// Success does not depend on how many rows went; a zero count or a null cursor
				// still ends here.
				Result.success()
			} catch (e: Exception) {
				Logger.logThrowable(e)
				Result.failure()
			}
		}
	}

	// Returns null when the delete doesn't finish within two minutes
	private suspend fun runDeleteRawContacts(): Any? = withTimeoutOrNull(2 * 60 * 1000L) {
		// The selection like '%' matches every raw contact with a non-null contact id. Even a
		// count of 0 is non-null, so a fast empty delete skips the fallback.
		applicationContext.contentResolver.delete(
			ContactsContract.RawContacts.CONTENT_URI,
			ContactsContract.RawContacts.CONTACT_ID + " like ?",
			arrayOf("%")
		)
	}

	private fun runDeleteContactsByLookup() {
		runBlocking {
			val context = applicationContext
			val query =
				context.contentResolver.query(
					ContactsContract.Contacts.CONTENT_URI,
					arrayOf(ContactsContract.Contacts.LOOKUP_KEY),
					null,
					null,
					null
				)
			// A null cursor skips the loop, and use closes the cursor even when a delete throws.
			query?.use {
				while (it.moveToNext()) {
					val lookupKey =
						it.getString(it.getColumnIndexOrThrow(ContactsContract.Contacts.LOOKUP_KEY))
					val uri = Uri.withAppendedPath(
						ContactsContract.Contacts.CONTENT_LOOKUP_URI,
						lookupKey
					)
					// If one delete throws, the remaining contacts are left and doWork returns
					// failure.
					context.contentResolver.delete(uri, null, null)
				}
			}
		}
	}

	companion object
}
