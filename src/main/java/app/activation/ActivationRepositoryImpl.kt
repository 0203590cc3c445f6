/*
 * Builds this device's connection payload as JSON, parses such payloads back, and calls the
 * backend to request and verify activation codes. Both network methods return a cold Flow that
 * first emits Outcome.Empty, then one result computed on the IO dispatcher. requestActivationCode
 * relies on encodeQrCode to gather the current network, device and transfer settings into a QRCode
 * before sending it. Errors are caught and mapped to Outcome values instead of being thrown to the
 * collector.
 */
package app.activation

import app.activation2.VerifiedActivationCode
import app.contacts.JsonParser
import app.device.DeviceInfoProvider
import app.network.NetworkHelper
import com.squareup.moshi.JsonDataException
import activation.ActivationCodeRepository
import com.zalrozo.migration.connection.activationCode.data.local.ActivationCodeRequestDto
import app.transfer.TransferConfigurationProvider
import com.zalrozo.migration.api.ApiService
import com.zalrozo.migration.connection.activationCode.data.local.QRCode
import domain.outcome.Outcome
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class ActivationRepositoryImpl(
    private val apiService: ApiService,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val networkHelper: NetworkHelper,
    private val transferConfigurationProvider: TransferConfigurationProvider,
    private val jsonParser: JsonParser,
) :
    ActivationCodeRepository {

    override suspend fun requestActivationCode(
        activation: String?,
        oldDevice: String,
        connectionType: String
    ): Flow<Outcome<ActivationCodeRequestDto>> = flow {
        // Emitting Empty first lets a collector show a pending state before the network call
        // finishes; each new collection of the flow repeats the request.
        emit(Outcome.Empty)

        val data = withContext(Dispatchers.IO) {
            try {
                // oldDevice is passed as the QR code's version and connectionType as its
                // module. Encoding stays inside the try so its errors become outcomes too.
                val code = encodeQrCode(activation, oldDevice, connectionType)
                Outcome.Success(
                    apiService.requestActivationCode(code),
                )
            } catch (e: Throwable) {
                e.printStackTrace()
                // HTTP errors keep their status code and error body with the first flag false; a
                // Moshi JsonDataException becomes an Error carrying its message or a fallback
                // text; any other throwable becomes a Failure flagged true with no code or body.
                when (e) {
                    is HttpException -> Outcome.Failure(
                        false,
                        e.code(),
                        e.response()?.errorBody()
                    )
                    is JsonDataException -> Outcome.Error(e.localizedMessage ?: "Failed to Parse")
                    else -> Outcome.Failure(true, null, null)
                }
            }
        }

        emit(data)
    }.flowOn(Dispatchers.IO)

    override fun encodeQrCode(
        activation: String?,
        version: String,
        module: String
    ): String {
        // Every field is read at call time, so the payload reflects the current IP address and 5G
        // state; device_name joins manufacturer and model with one space, so "M" and "X1" give "M
        // X1".
        val code = QRCode(
            ip_address = networkHelper.ipAddress,
            device_type = deviceInfoProvider.getPlatform(),
            protocol = transferConfigurationProvider.protocol,
            appidentifier = transferConfigurationProvider.connectionType(),
            supported_version = version,
            device_name = deviceInfoProvider.getManufacturer() + " " + deviceInfoProvider.getModel(),
            ssid = activation,
            module = module,
            isNetwork5G = networkHelper.isNetwork5G
        )
        return jsonParser.toJson(code)
    }

    override fun parseQrCode(qrCode: String): QRCode {
        // requireNotNull throws IllegalArgumentException when the parser yields null, so callers
        // get either a non-null QRCode or an exception.
        return requireNotNull(jsonParser.fromJson(qrCode, QRCode::class.java))
    }

    override suspend fun verifyActivationCode(code: String): Flow<Outcome<VerifiedActivationCode>> =
        flow {
            emit(Outcome.Empty)
            val data = withContext(Dispatchers.IO) {
                try {
                    val c = apiService.verifyActivationCode(activationCode = code)
                    // The response's success value and qrCode are passed into
                    // VerifiedActivationCode as they are.
                    Outcome.Success(VerifiedActivationCode(c.success,c.qrCode))
                } catch (e:JsonDataException) {
                    // An unparseable response is reported as an unverified code
                    Outcome.Success(VerifiedActivationCode(-1,null))
                } catch (t: Throwable) {
                    t.printStackTrace()
                    // HTTP errors keep their status and error body with the flag false, and any
                    // other throwable gives a Failure flagged true with no code or body.
                    when (t) {
                        is HttpException -> {
                            Outcome.Failure(
                                false,
                                t.code(),
                                t.response()?.errorBody()
                            )
                        }
                        is JsonDataException -> {
                            Outcome.Error(t.localizedMessage ?: "Failed to Parse")
                        }
                        else -> {
                            Outcome.Failure(true, null, null)
                        }
                    }
                }
            }

            emit(data)
        }.flowOn(Dispatchers.IO)


}
