/*
 * Imports calendar events from a path. The data manager loads the events, the sync runs inside
 * executeSafely, and the reporter receives every event's reference id with the synced and unsynced
 * ids under the calendar capability. Loading happens outside executeSafely.
 */
package app.importer

import app.context.ImportReporter
import app.contacts.ProgressTime
import app.core.dispatch.DispatcherProvider
import app.core3.CrashLogger
import app.migration.sync.ContactDataManager
import app.capability.Capability
import com.zalrozo.migration.internal.models.EventModel

class CalendarMigrator(
  dispatcher: DispatcherProvider,
  private val dataManager: ContactDataManager<EventModel>,
  override val progressTime: ProgressTime,
  override val exceptionTracker: CrashLogger,
) : BaseSyncInteractor<String, ImportReporter>(dispatcher), Importer {

  override suspend fun process(
    path: String,
    importReporter: ImportReporter,
  ) {
    val events: List<EventModel> = dataManager.load(path)

    val totalEvents = events.map { it.referenceId }

    (executeSafely {
      dataManager.sync(events)
    } ?: emptyList()).let { importedEvents ->
      val failed = totalEvents.minus(importedEvents.toSet())
      importReporter.report(
        Capability.CALENDERS,
        totalEvents,
        importedEvents,
        failed,
      )
    }
  }
}
