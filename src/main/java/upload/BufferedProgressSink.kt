/*
 * Stores a buffered source and pushes progress events into a one-replay shared flow with tryEmit,
 * which never suspends the caller.
 */
package upload

import app.download.model.ProgressEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import okio.BufferedSource

internal class BufferedProgressSink: ProgressInteractor {
    private var source: BufferedSource? = null
    private var progressChannel: MutableSharedFlow<ProgressEvent> = MutableSharedFlow(1)

    override fun setSource(bufferedSource: BufferedSource) {
        this.source = bufferedSource
    }

    override fun sendProgress(progress: ProgressEvent) {
        progressChannel.tryEmit(progress)
    }

    override fun reset() {
        // Collectors of the old flow get no further events from here on, and the stored source is
        // kept.
        progressChannel = MutableSharedFlow(1)
    }
}
