/*
 * Registers this device with a backend through a Transfer connection and reports each attempt as a
 * cold flow of Outcome values. Both methods emit Outcome.Empty, then build a request naming the
 * device by manufacturer and model, send it, and emit one final Outcome. Thrown errors are mapped
 * to Outcome values rather than rethrown, so collectors always see exactly two emissions.
 */
package app.device2

import app.connection.ReceiverInfo
import app.connection.SenderInfo
import app.connection.Transfer
import device.DeviceInfoProvider
import app.core.dispatch.DispatcherProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import domain.outcome.Outcome
import retrofit2.HttpException
import com.squareup.moshi.JsonDataException as j_2

/**
 * Holds no mutable state of its own, so repeated or concurrent calls only share the injected
 * connection and providers.
 */
class RegistrationRepository(
    private val connection: Transfer,
    private val dispatchers: DispatcherProvider,
    private val deviceInfoProvider: DeviceInfoProvider
) : RegistrationSource {

    companion object {}


    /**
     * Sends SenderInfo through connection.download. On success a collector sees Empty then
     * Success(response); on an HTTP 404 it sees Empty then Failure(isNetworkError = false,
     * errorCode = 404, errorBody).
     */
    override suspend fun registerDevice(appVersion: String) = flow {
        // Empty first, then the result of the request
        emit(Outcome.Empty)
        val outcome =
            withContext(Dispatchers.IO) {
                try {
                    // Manufacturer and model are joined by one space, so manufacturer M and model
                    // X give "M X".
                    val deviceName = "${deviceInfoProvider.getManufacturer()} ${deviceInfoProvider.getModel()}"
                    val outcome = connection.download(
                        SenderInfo(
                            type = "1",
                            deviceName = deviceName,
                            platform = "Android",
                            appVersion = appVersion
                        )
                    )

                    Outcome.Success(outcome)
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    // HttpException is tested first because it carries a status code and body; any
                    // type not matched here, such as an IO error, falls to the network-failure
                    // branch.
                    when (throwable) {
                        is HttpException -> {
                            Outcome.Failure(
                                isNetworkError = false,
                                errorCode = throwable.code(),
                                errorBody = throwable.response()?.errorBody()
                            )
                        }
                        is j_2 -> {
                            // localizedMessage can be null, in which case the fixed text "Failed
                            // to Parse" becomes the cause.
                            Outcome.Error(
                                cause = throwable.localizedMessage ?: "Failed to Parse"
                            )
                        }
                        else -> Outcome.Failure(isNetworkError = true, errorCode = null, errorBody = null)
                    }
                }
            }

        emit(outcome)
    }.flowOn(dispatchers.io)


    /**
     * Same flow shape as registerDevice, but it sends ReceiverInfo with the given activation code
     * through connection.upload.
     */
    override suspend fun registerDeviceWithKey(code: String, appVersion: String) = flow {
        // Empty first, then the result of the request
        emit(Outcome.Empty)
        val outcome =
            withContext(Dispatchers.IO) {
                try {
                    val deviceName = "${deviceInfoProvider.getManufacturer()} ${deviceInfoProvider.getModel()}"
                    val outcome = connection.upload(
                        ReceiverInfo(
                            type = "2",
                            deviceName = deviceName,
                            platform = "Android",
                            appVersion = appVersion,
                            activationCode = code
                        )
                    )

                    Outcome.Success(outcome)
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    when (throwable) {
                        is HttpException -> {
                            Outcome.Failure(
                                isNetworkError = false,
                                errorCode = throwable.code(),
                                errorBody = throwable.response()?.errorBody()
                            )
                        }
                        is j_2 -> {
                            Outcome.Error(
                                cause = throwable.localizedMessage ?: "Failed to Parse"
                            )
                        }
                        else -> Outcome.Failure(isNetworkError = true, errorCode = null, errorBody = null)
                    }
                }
            }

        // This second emission is the last, after which the flow completes.
        emit(outcome)
    }.flowOn(dispatchers.io)
}
