package transfer.api

import app.contacts.JsonParser
import app.core.dispatch.DispatcherProvider
import app.device.DeviceInfoProvider
import app.repository5.NetworkHelper
import com.zalrozo.migration.api.ApiService
import obvevio.util.ConnectionInfo

/**
 * Remote data source (network API).
 */
class TransferRemoteDataSource(
    private val apiService: ApiService,
    private val networkHelper: NetworkHelper,
    private val transferConfigurationProvider: ConnectionInfo,
    private val jsonParser: JsonParser,
    private val dispatchers: DispatcherProvider,
    private val deviceInfoProvider: DeviceInfoProvider
) : LocalConnection
