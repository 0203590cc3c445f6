/*
 * Stores transferred-file records through the repository: saving stamps the current time, deleting
 * matches records by path, and observing exposes the stored rows as FileInfo lists through
 * MappedFlow.
 */
package transfer.files

import app.core.dispatch.DispatcherProvider
import app.entity.TransferredFileEntity
import app.repository.TransferredFileRepository
import app.transfer.model.FileInfo
import app.transfer3.TransferredFileFilter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class TransferredFileStoreImpl(
    private val transferredFileRepository: TransferredFileRepository,
    private val transferredFileInfoMapper: TransferredFileFilter,
    private val dispatcher: DispatcherProvider
) : TransferredFileStore {

    override suspend fun deleteFiles(files: List<FileInfo>) {
        // Only paths are passed, so the files' ids play no part in which records are deleted.
        transferredFileRepository.deleteByPaths(files.map { it.path })
    }

    override suspend fun observeFiles(): Flow<List<FileInfo>> =
        withContext(dispatcher.io) {
            // The switch to the io dispatcher covers only building the flow; collecting it happens
            // later, in the collector's own context.
            MappedFlow(transferredFileRepository.observeAll(), transferredFileInfoMapper)
        }

    override suspend fun saveFile(file: FileInfo) {
        // transferredTime is the wall-clock time of this call in milliseconds, and capability is
        // stored by its key.
        val entity = TransferredFileEntity(
            id = file.id,
            fileName = file.name,
            filePath = file.path,
            transferredTime = System.currentTimeMillis(),
            capability = file.capability.key
        )

        transferredFileRepository.insertFile(entity)
    }
}
