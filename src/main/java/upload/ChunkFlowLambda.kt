package upload

import channel.UploadScope
import io.files.UploadEvent.FileUploadProgress
import io.files.UploadTask

internal class ChunkFlowLambda(private val scope: UploadScope, private val task: UploadTask) {
    suspend fun invoke(index: Int) {
        // Emits progress for the task's file; the index goes into the event unchanged.
        scope.emit(FileUploadProgress(task.file, index))
    }
}
