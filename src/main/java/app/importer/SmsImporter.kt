/*
 * Saves SMS records parsed from a JSON list, then reports every record id, the ids the saver
 * returned, and the remaining ids as failed.
 */
package app.importer

import app.capability.Capability
import app.context.ImportReporter
import app.contacts.JsonParser
import app.contacts.ProgressTime
import app.core.dispatch.DispatcherProvider
import app.core3.CrashLogger
import app.repository4.ListSuspender
import com.zalrozo.migration.internal.models.SMSModel

class SmsImporter(
    dispatcher: DispatcherProvider,
    private val jsonParser: JsonParser,
    private val smsSaver: ListSuspender,
    override val progressTime: ProgressTime,
    override val exceptionTracker: CrashLogger,
) : BaseSyncInteractor<String, ImportReporter>(dispatcher), Importer {
    override suspend fun process(content: String, reporter: ImportReporter) =
        importSms(content, reporter)

    private suspend fun importSms(totalCounter: String, reporter: ImportReporter) {
        val data = jsonParser.parseList(totalCounter, SMSModel::class.java)
        // If executeSafely yields null, the saved list is empty and every id ends up failed.
        val succeeded: List<String> = executeSafely { smsSaver.saveList(data) as List<String>? }.orEmpty()
        // Ids [1, 2, 3] with [1, 3] saved give failed [2]. Subtracting the set also drops any
        // repeats of a saved id.
        val failed = data.map { it._id } - succeeded.toSet()
        reporter.report(
            type = Capability.SMS,
            succeeded = data.map { it._id },
            saved = succeeded,
            failed = failed
        )
    }
}
