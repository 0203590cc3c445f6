/*
 * Wraps a downstream collector and forwards each incoming style list after converting every
 * element with toStyle.
 */
package app.flow

import kotlinx.coroutines.flow.FlowCollector

class MappedListCollector(
    private val downstream: FlowCollector<List<Style?>>
) : FlowCollector<List<TextStyleType.Style>> {
    override suspend fun emit(value: List<TextStyleType.Style>) {
        downstream.emit(value.map { style -> style.toStyle() })
    }
}
