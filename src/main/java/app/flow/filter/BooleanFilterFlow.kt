package app.flow.filter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that passes on only the `true` values of the upstream flow.
 */
class BooleanFilterFlow<out T : Boolean>( private val upstream: Flow<T>) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<@UnsafeVariance T>) {
        upstream.collect(FilterCollector(collector))
    }

    /**
     * Collector that forwards only `true` values.
     */
    private class FilterCollector<T>(
        private val collector: FlowCollector<T>
    ) : FlowCollector<T> {

        override suspend fun emit(value: T) {
            // FilterCollector's T is unbounded, so the cast is needed to test the value; false
            // values are dropped, never emitted.
            if (value as Boolean) {
                collector.emit(value)
            }
        }
    }
}
