/*
 * Each collect call starts collecting the upstream flow again. Every item passes through
 * ProfileRequestCollector, so the downstream receives it after mapProfileRequest.
 */
package app.backup

import com.zalrozo.common.util.NetworkRequest
import kotlinx.coroutines.flow.Flow as f_2
import kotlinx.coroutines.flow.FlowCollector as g_2

class ProfileRequestFlow<T>(
    private val upstream: f_2<NetworkRequest<T>>,
    private val repository: ProfileRepositoryImpl
) : f_2<Any?> {
    override suspend fun collect(collector: g_2<Any?>) {
        upstream.collect(ProfileRequestCollector(collector, repository))
    }
}
