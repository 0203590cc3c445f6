/*
 * Wraps three SpeedTestServices calls in cold flows that each emit one result.
 * flowOn(Dispatchers.IO) runs the calls on the IO dispatcher, and every new collection calls the
 * service again.
 */
package app.speedtest2

import com.zalrozo.common.engine.network.SpeedTestServices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class SpeedTestRepository(
    val appServices: SpeedTestServices
) {
    suspend fun observeProviders() = flow {
        emit(appServices.getProvider())
    }.flowOn(Dispatchers.IO)

    suspend fun observePremiumServers() = flow {
        emit(appServices.getServersPremium())
    }.flowOn(Dispatchers.IO)

    suspend fun observePublicServers() = flow {
        emit(appServices.getServersPublic())
    }.flowOn(Dispatchers.IO)
}
