/*
 * Restores settings from a JSON string of string keys and values, then reports which keys were
 * restored and which were not.
 */
package app.importer

import app.backup4.SettingsRestorerContract
import app.capability.Capability
import app.context.ImportReporter
import app.contacts.JsonParser
import app.contacts.ProgressTime
import app.core.dispatch.DispatcherProvider
import app.core3.CrashLogger
import app.settings.SettingsMapper

class SettingsImporter(
    dispatcher: DispatcherProvider,
    private val jsonParser: JsonParser,
    private val settingsSaver: SettingsRestorerContract,
    private val settingsMapper: SettingsMapper,
    override val progressTime: ProgressTime,
    override val exceptionTracker: CrashLogger,
) : BaseSyncInteractor<String, ImportReporter>(dispatcher), Importer {
    override suspend fun process(content: String, reporter: ImportReporter) =
        importSettings(content, reporter)

    private suspend fun importSettings(totalCounter: String, reporter: ImportReporter) {
        val data = jsonParser.parseMap(totalCounter, String::class.java, String::class.java)
        // A null result from executeSafely becomes an empty set, so every key is then reported as
        // failed.
        val succeeded: Set<String> = executeSafely { settingsSaver.restoreSettings(settingsMapper.toSettings(data)) }.orEmpty()
        // Keys {a, b, c} with {a, c} restored give failed [b].
        val failed = data.keys.toList() - succeeded
        // The arguments are positional, in this order: all keys, restored keys, failed keys.
        reporter.report(Capability.SETTINGS, data.keys.toList(),succeeded.toList(), failed)
    }
}
