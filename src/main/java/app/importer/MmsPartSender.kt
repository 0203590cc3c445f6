/*
 * Sends MMS parts in the background. Each submit launches a coroutine on an IO scope that parses
 * and saves the message, then reports the outcome. The supervisor job keeps one failed send from
 * cancelling the others. notifyParts joins the launched sends, and stop cancels the scope.
 */
package app.importer

import app.capability.Capability
import app.context.ImportReporter
import app.core.dispatch.DispatcherProvider
import app.migration.sync.DataManager
import app.migration.sync.MmsDataModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class MmsPartSender(
    dispatcher: DispatcherProvider,
    private val dataManager: DataManager<MmsDataModel, String>
) : MmsProcessor {
    private val job = SupervisorJob()
    private val scope = CoroutineScope(dispatcher.io + job)

    override suspend fun stop(): Long {
        // Once cancelled, the scope's job stays cancelled, so later launches don't run their
        // bodies; -1 is returned as a fixed value.
        scope.cancel()
        return -1L
    }

    // Waits until every launched send has finished.
    override suspend fun notifyParts() {
        val children = job.children.iterator()
        while (children.hasNext()) {
            children.next().join()
        }
    }

    override fun submit(data: String, mmsPart: List<ByteArray?>, notifyReceiver: Any) {
        val notifyReceiverMms: ImportReporter = notifyReceiver as ImportReporter
        sendMms(data, mmsPart, notifyReceiverMms)
    }

    fun sendMms(data: String, mmsPart: List<ByteArray?>, listener: ImportReporter) {
        scope.launch {
            val media = dataManager.parseMms(data, mmsPart)
            val mms = dataManager.saveMms(media)
            val mmsId = media.mmsModel?.id ?: ""
            val entities: Pair<List<String>, List<String>> = when {
                // An empty save result puts the id in the second list; otherwise the saved value
                // goes in the first. A missing model id is reported as an empty string.
                mms.isEmpty() -> Pair(emptyList(), listOf(mmsId))
                else -> Pair(listOf(mms), emptyList())
            }

            listener.report(Capability.MMS,
                listOf(mmsId),
                entities.first,
                entities.second
            )
        }
    }
}
