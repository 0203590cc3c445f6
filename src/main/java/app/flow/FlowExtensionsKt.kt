/*
 * Turns a flow of TextStyleType.Style lists into a flow of nullable Style lists, converting each
 * list through MappedListCollector. flowOn moves the upstream collection and conversion onto the
 * given dispatcher, while the caller keeps its own context. flowWithTag first picks the source
 * flow by tag.
 */
package app.flow

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import od0.n

fun Flow<List<TextStyleType.Style>>.distinctUntilChangedOn(dispatcher: CoroutineDispatcher): Flow<List<Style?>> {
    // The receiver is captured here so the anonymous Flow below collects from it and not from
    // itself.
    val upstream = this
    // Each emitted list is converted element by element before it reaches the collector
    return object : Flow<List<Style?>> {
        override suspend fun collect(collector: FlowCollector<List<Style?>>) {
            upstream.collect(MappedListCollector(collector))
        }
    }.n().flowOn(dispatcher)
}

fun TaggedFlowProvider.flowWithTag(dispatcher: CoroutineDispatcher, tag: String): Flow<List<Style?>> {
    return flowForTag(tag).distinctUntilChangedOn(dispatcher)
}
