/*
 * Wraps an upstream NetworkRequest flow. Each collect call collects the upstream through a
 * MappingCollector, which maps every value with the repository's backup/restore mapper before
 * passing it downstream.
 */
package app.backup

import com.zalrozo.common.util.NetworkRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappingFlow2(
    private val flow: Flow<NetworkRequest<*>>,
    private val repository: BackupRepository,

    ) : Flow<NetworkRequest<*>> {

    override suspend fun collect(collector: FlowCollector<NetworkRequest<*>>) {

        flow.collect(MappingCollector(collector, repository))

    }

    class MappingCollector(
        private val collector: FlowCollector<NetworkRequest<*>>,
        private val repository: BackupRepository,
    ) : FlowCollector<NetworkRequest<*>> {

        override suspend fun emit(value: NetworkRequest<*>) {


            // The mapper is fetched from the repository again on each emission rather than kept.
            collector.emit(repository.getBackupRestoreMapper().map(value))
        }

    }
}
