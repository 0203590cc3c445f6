/*
 * Maps each upstream NetworkRequest with the repository's mapProfileRequest and emits the mapped
 * value to the wrapped downstream collector, in arrival order.
 */
package app.backup

import com.zalrozo.common.util.NetworkRequest
import kotlinx.coroutines.flow.FlowCollector as g_2

class ProfileRequestCollector<T>(
    private val collector: g_2<Any?>,
    private val repository: ProfileRepositoryImpl
) : g_2<NetworkRequest<T>> {
    override suspend fun emit(value: NetworkRequest<T>) {
        return collector.emit(repository.profileInfoMapper.mapProfileRequest(value))
    }
}
