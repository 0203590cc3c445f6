/*
 * Implements CleanupRepository by forwarding each of its six overrides unchanged to the given
 * StorageDataSource and returning its result, adding no state or logic.
 */
package app.storage5

import app.content.StorageDataSource
import java.io.File

internal class DelegatingStorage(private val storageDataSource: StorageDataSource) : CleanupRepository {
    override suspend fun clearCache() = storageDataSource.clearCache()

    override suspend fun deleteItems(items: List<File>) = storageDataSource.deleteItems(items)

    override suspend fun refresh() = storageDataSource.refresh()

    override suspend fun sync() = storageDataSource.sync()

    override suspend fun reset() = storageDataSource.reset()

    override suspend fun backup() = storageDataSource.backup()
}
