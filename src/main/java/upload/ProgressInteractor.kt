package upload

import app.download.model.ProgressEvent
import okio.BufferedSource

/**
 * Receives the progress of a request or response body as it is read or written.
 */
interface ProgressInteractor {

    fun setSource(bufferedSource: BufferedSource)

    fun sendProgress(progress: ProgressEvent)

    fun reset()

    fun onSourceReady(bufferedSource: BufferedSource) = setSource(bufferedSource)

    fun onProgress(progress: ProgressEvent) = sendProgress(progress)
}
