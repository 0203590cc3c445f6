/*
 * Uploads a list of tasks in chunks of 30 and reports each step as an UploadEvent sent to the
 * producer channel. For each chunk it requests an upload plan from the backend with retries,
 * uploads each planned file by the multipart or the other strategy, and collects successes per
 * key. Once every task in the chunk that shares a key has uploaded, it sends one completion
 * request for that group. Failures are reported per file and stop the final Idle event from being
 * sent.
 */
package upload

import com.zalrozo.data.transfer.data.model.BatchInitiateResponse
import com.zalrozo.data.transfer.data.model.UploadCompletionRequest
import io.files.UploadEvent
import io.files.UploadTask
import java.io.IOException
import kotlinx.coroutines.channels.ProducerScope

suspend fun ProducerScope<UploadEvent>.uploadCompletionBatch(
    tasks: List<UploadTask>,
    repo: UploadRepositoryImpl,
    appName: String,
    token: String,
) {
    val fileList = tasks.map { it.file }
    if (fileList.isEmpty()) {
        send(UploadEvent.Idle)
        return
    }

    // APK tasks are keyed by package name, so several files of one package complete together;
    // other tasks are keyed by their own path.
    val keyOf: (UploadTask) -> String = { if (it is UploadTask.ApkFileTask) it.packageName else it.file.path }

    // Tasks sharing a key (package name or file path) are completed together in one request.
    val batches = tasks.chunked(30)
    var allSucceeded = true
    for (batch in batches) {
        val keyToTasks = batch.groupBy(keyOf)

        val gatheredUploads = mutableMapOf<String, MutableList<UploadEvent.FileUploadSuccess>>()
        val reqResult: BatchInitiateResponse
        try {
            val request = repo.mapper.createBatch(appName, batch)
            reqResult = repo.retryWithBackoff {
                InitiateBatchLambda(repo, token, request).invoke()
            }
        } catch (e: Exception) {
            // A failed plan request marks every task of the chunk as failed and moves on to the
            // next chunk.
            batch.forEach { send(UploadEvent.FileUploadFailed(it.file, e)) }
            allSucceeded = false
            continue
        }

        // Only status code 2000 counts as success; any other code fails the whole chunk without
        // uploading.
        if (reqResult.statusCode != 2000) {
            val err = IOException("Backend failed to create upload plan: ${reqResult.message}")
            batch.forEach { send(UploadEvent.FileUploadFailed(it.file, err)) }
            allSucceeded = false
        } else {
            // Tasks whose path matches no plan entry id fail here; plan entries that match no task
            // are skipped at the find below.
            batch.filter { task -> reqResult.uploads.none { it.id == task.file.path } }.forEach {
                send(UploadEvent.FileUploadFailed(it.file, IOException("Backend upload plan has no entry for ${it.file.path}")))
                allSucceeded = false
            }
            for (creationResult in reqResult.uploads) {
                val task = batch.find { it.file.path == creationResult.id } ?: continue
                val key = keyOf(task)
                val f = task.file

                send(UploadEvent.FileUploadStarted(f))
                val uploadSuccessEvent: UploadEvent.FileUploadSuccess
                try {
                    uploadSuccessEvent = if (creationResult.strategy == "multipart") {
                        repo.runUpload(f, creationResult) { bytes ->
                            send(UploadEvent.FileUploadProgress(f, bytes))
                        }
                    } else {
                        repo.uploadWithRetries(f, creationResult) { bytes ->
                            send(UploadEvent.FileUploadProgress(f, bytes))
                        }
                    }
                    send(uploadSuccessEvent)
                } catch (uploadErr: Exception) {
                    send(UploadEvent.FileUploadFailed(f, uploadErr))
                    allSucceeded = false
                    // A failed upload is never added to gatheredUploads, so its key's count never
                    // reaches the group size and that group gets no completion request.
                    continue
                }

                val list = gatheredUploads.getOrPut(key) { mutableListOf() }
                list.add(uploadSuccessEvent)
                val group = keyToTasks[key].orEmpty()

                // Trigger final completion as soon as ALL variants/files of this logical key are done.
                if (list.size == group.size) {
                    // A key with 3 tasks triggers here on its third success. A completion failure
                    // is reported only against f, the last file to finish.
                    try {
                        val completions = list.map { ev ->
                            repo.createCompletion(
                                ev,
                                appName,
                                keyToTasks[key]!!.first { it.file.path == ev.file.path }
                            )
                        }
                        val completionRequest = UploadCompletionRequest(completions)
                        val completionResult = repo.requestCompletion(token, completionRequest)
                        if (completionResult is UploadEvent.BatchCompletionFailed) {
                            send(UploadEvent.FileUploadFailed(f, completionResult.error))
                            allSucceeded = false
                        }
                    } catch (e: Exception) {
                        send(UploadEvent.FileUploadFailed(f, e))
                        allSucceeded = false
                    }
                }
            }
        }
    }
    // An empty task list also ends in Idle, through the early return above.
    if (allSucceeded) send(UploadEvent.Idle)
}
