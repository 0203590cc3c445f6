/*
 * Passes through only true values from the upstream flow: collecting wraps the downstream
 * collector in a filter that drops every false emission before forwarding.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BooleanFilterFlow(private val upstream: Flow<Boolean>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(FilterCollector(collector))
    }

    private class FilterCollector(private val downstream: FlowCollector<Boolean>) :
        FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            if (value) {
                downstream.emit(value)
            }
        }
    }
}
