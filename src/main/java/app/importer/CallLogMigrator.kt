/*
 * Imports call logs. The JSON at the path is parsed into CallLogModel items, which are mapped and
 * then saved by the saver. The reporter is told which unique keys were saved and which were not,
 * under the call log capability. Parsing sits outside executeSafely, so only mapping and saving
 * are wrapped.
 */
package app.importer

import app.backup4.CallLogSaver
import app.context.ImportReporter
import app.contacts.JsonParser
import app.contacts.ProgressTime
import app.core.dispatch.DispatcherProvider
import app.core3.CrashLogger
import app.capability.Capability
import com.zalrozo.migration.internal.models.CallLogModel
import app.mapper.CallLogMapper

class CallLogMigrator(
  dispatcher: DispatcherProvider,
  private val jsonParser: JsonParser,
  private val callLogSaver: CallLogSaver,
  private val callLogMapper: CallLogMapper,
  override val progressTime: ProgressTime,
  override val exceptionTracker: CrashLogger,
) : BaseSyncInteractor<String, ImportReporter>(dispatcher), Importer {

  override suspend fun process(
    path: String,
    importReporter: ImportReporter,
  ) {
    val parsedList = jsonParser.parseList(path, CallLogModel::class.java)
    val totalCalls = parsedList.map { it.uniqueKey() }

    (executeSafely(path) {
      callLogSaver.saveCallLogs(callLogMapper.map(parsedList))
    } ?: emptyList()).let { importedCalls ->
      val failed = totalCalls.minus(importedCalls.toSet())
      importReporter.report(
        Capability.CALL_LOGS,
        totalCalls,
        importedCalls,
        failed,
      )
    }
  }
}
