/*
 * Imports contacts from a path through the data manager. A load failure is sent to the error
 * reporter and ends the import with no report. Otherwise the sync runs inside executeSafely, and
 * its returned ids are compared with each contact's rId under the contacts capability.
 */
package app.importer

import app.context.ImportReporter
import app.contacts.ProgressTime
import app.core.dispatch.DispatcherProvider
import app.core3.CrashLogger
import app.migration.sync.ContactDataManager
import app.migration.sync.ContactModel
import app.analytics2.ErrorReporter
import app.capability.Capability

class ContactsMigrator(
  dispatcher: DispatcherProvider,
  private val crashlyticsEventLogger: ErrorReporter,
  private val dataManager: ContactDataManager<ContactModel>,
  override val progressTime: ProgressTime,
  override val exceptionTracker: CrashLogger,
) : BaseSyncInteractor<String, ImportReporter>(dispatcher), Importer {

  override suspend fun process(
    path: String,
    importReporter: ImportReporter,
  ) {
    val contacts = try {
      dataManager.load(path)
    } catch (e: Throwable) {
      // Event is the path length followed by its first and last 10 characters
      crashlyticsEventLogger.trackEvent(path.length.toString() + path.take(10) + path.takeLast(10))
      crashlyticsEventLogger.logException(e)
      // Returning here means the import reporter is never called for this path.
      return
    }

    (executeSafely {
      dataManager.sync(contacts)
    } ?: emptyList()).let { importedContacts ->
      val contactModels = contacts.map { it.contact.rId }
      // minus drops every copy of a synced id, so rIds [1,2,2] with synced [2] give a failed list
      // of [1].
      val failed = contactModels.minus(importedContacts.toSet())
      importReporter.report(
        Capability.CONTACTS,
        contactModels,
        importedContacts,
        failed,
      )
    }
  }
}
