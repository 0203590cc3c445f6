/*
 * Imports application records into a sharing session. A JSON batch is parsed, mapped and
 * transferred, and the session then gets a report of the saved and missing package names. A single
 * ready model is transferred and then streamed to the session with its APK path and size. The base
 * class runs each event and times it.
 */
package app.importer

import app.backup4.ApplicationTransferer
import capability.Capability
import com.zalrozo.migration.internal.models.ApplicationModel
import app.contacts.JsonParser
import app.contacts.ProgressTime
import app.core3.CrashLogger
import app.core.dispatch.DispatcherProvider
import mapping.ApplicationMapper
import app.context.SharingSession

class ApplicationSyncInteractor(
    dispatcher: DispatcherProvider,
    private val jsonParser: JsonParser,
    private val applicationSaver: ApplicationTransferer,
    private val applicationMapper: ApplicationMapper,
    override val progressTime: ProgressTime,
    override val exceptionTracker: CrashLogger,
) : BaseSyncInteractor<ApplicationEvent, SharingSession>(dispatcher), Importer {
    override suspend fun process(event: ApplicationEvent, session: SharingSession) {
        when (event) {
        is ApplicationEvent.JsonReceived -> {
            val appItems = jsonParser.parseList(
                json = event.json,
                type = ApplicationModel::class.java,
            )
            // If the transfer throws, executeSafely logs the error and returns null, which becomes
            // an empty list, so every parsed package is then counted as missing.
            val appsSaved = executeSafely(
                processor = { applicationSaver.transfer(applicationMapper.mapList(appItems)) }
            ) ?: emptyList()
            val totalApps = appItems.map { it.packageName }
            // Subtracting a set drops every matching entry: with packages [a, b, c] and saved [b],
            // missing is [a, c].
            val missingApps = totalApps - appsSaved.toSet()
            val itemsToShare = appItems.map { it.packageName }
            session.report(Capability.APPS, itemsToShare, appsSaved, missingApps)
        }

        is ApplicationEvent.ModelReady -> {
            // This transfer is not wrapped in executeSafely, so a failure here propagates out of
            // process and stream is never reached.
            applicationSaver.transfer(listOf(applicationMapper.map(event.model)))
            val id = event.model.packageName
            // A null size is streamed as 0.
            session.stream(Capability.APPS, id, event.model.apkPath, event.model.packageName, event.model.size ?: 0)
        }
    }
    }
}
