/*
 * Turns a stream of query states into a stream of search strings. The output emits only after
 * input pauses for half a second, and it skips repeats. A collector launched in this class's IO
 * scope copies each searchQuery into a shared flow, and the returned flow reads from that shared
 * flow.
 */
package app.ui.subscription

import app.core.dispatch.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import app.data.query.QueryState as ViewState

class QueryDebouncer(dispatcher: DispatcherProvider) {
    val scope = CoroutineScope(dispatcher.io + SupervisorJob())

    /**
     * Keeps at most one pending query. On overflow the oldest is dropped, so emit never suspends
     * and only superseded values are lost.
     */
    private val queryEvents = MutableSharedFlow<String>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    fun debounceQueries(queryFlow: Flow<ViewState>): Flow<String> {
        // Every call launches another collector in scope, so two calls both feed queryEvents.
        collectQueries(queryFlow)

        // Typing "a", "ab", "abc" within 500 ms yields only "abc", and a later settled "abc" is
        // not emitted again.
        return queryEvents.debounce(DELAY_MILLIS).distinctUntilChanged()
    }

    private fun collectQueries(queryFlow: Flow<ViewState>) {
        queryFlow
            .map { it.searchQuery }
            .onEach(queryEvents::emit)
            .launchIn(scope)
    }

    companion object {
        private const val DELAY_MILLIS = 500L
    }
}
