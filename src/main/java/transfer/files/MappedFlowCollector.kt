/*
 * Receives each entity list from upstream and emits the mapper's filterExistingFiles result to the
 * downstream collector, suspending until that collector has handled it.
 */
package transfer.files

import app.entity.TransferredFileEntity
import app.transfer.model.FileInfo
import app.transfer3.TransferredFileFilter
import kotlinx.coroutines.flow.FlowCollector

class MappedFlowCollector(
    private val delegate: FlowCollector<List<FileInfo>>,
    private val mapper: TransferredFileFilter
) : FlowCollector<List<TransferredFileEntity>> {
    override suspend fun emit(value: List<TransferredFileEntity>) {
        delegate.emit(mapper.filterExistingFiles(value))
    }
}
