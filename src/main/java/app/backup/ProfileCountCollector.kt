/*
 * Sits between an upstream flow and a downstream collector, passing each emitted NetworkRequest
 * through the repository's mapCountRequest before forwarding it.
 */
package app.backup

import com.zalrozo.common.util.NetworkRequest
import kotlinx.coroutines.flow.FlowCollector as g_2

class ProfileCountCollector<T>(
    private val collector: g_2<Any?>,
    private val repository: ProfileRepositoryImpl
) : g_2<NetworkRequest<T>> {
    override suspend fun emit(value: NetworkRequest<T>) {
        return collector.emit(repository.profileInfoMapper.mapCountRequest(value))
    }

}
