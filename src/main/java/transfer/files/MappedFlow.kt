/*
 * Turns a flow of stored file-entity lists into a flow of FileInfo lists; nothing runs until
 * collect is called.
 */
package transfer.files

import app.entity.TransferredFileEntity
import app.transfer.model.FileInfo
import app.transfer3.TransferredFileFilter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedFlow(private val delegate: Flow<List<TransferredFileEntity>>, private val mapper: TransferredFileFilter) : Flow<List<FileInfo>> {
    override suspend fun collect(collector: FlowCollector<List<FileInfo>>) {
        // Each collector starts its own collection of the delegate flow.
        delegate.collect(MappedFlowCollector(collector, mapper))
    }
}
