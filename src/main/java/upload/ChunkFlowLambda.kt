/*
 * Sends one chunk index and the task's file, as a FileUploadProgress event, into the producer
 * channel.
 */
package upload

import io.files.UploadEvent
import kotlinx.coroutines.channels.ProducerScope
import io.files.UploadEvent.FileUploadProgress
import io.files.UploadTask

internal class ChunkFlowLambda(private val scope: ProducerScope<UploadEvent>, private val task: UploadTask) {
    suspend fun invoke(index: Int) {
        // Suspends until the channel accepts the event.
        scope.send(FileUploadProgress(task.file, index))
    }
}
