package app.transfer.data

import app.connection.ConnectionResult
import app.connection.ConnectionSenderInfo
import app.connection.ReceiverInfo
import app.connection.SenderInfo
import app.connection.Transfer
import app.transfer.api.ConnectionMapper
import com.zalrozo.data.transfer.data.model.ConnectionReceiverDto
import com.zalrozo.data.transfer.data.model.SuccessStatusDto
import com.zalrozo.data.transfer.data.remote.RemoteService
import json.JsonParser
import json.JsonParser.JsonTypeSpec

internal class ConnectionDataSource(
    private val senderConnectionMapper: ConnectionMapper,
    private val remoteService: RemoteService,
    private val jsonParser: JsonParser
) : Transfer {

    /**
     * Upload is served by verifying the receiver's activation code. Download is served by
     * requesting a new code for the sender.
     */
    override suspend fun upload(receiverInfo: ReceiverInfo): ConnectionResult {
        return verifyConnectionRequest(receiverInfo = receiverInfo)
    }

    override suspend fun download(senderInfo: SenderInfo): ConnectionSenderInfo {
        return requestConnectionCode(senderInfo = senderInfo)

    }

    suspend fun requestConnectionCode(senderInfo: SenderInfo): ConnectionSenderInfo {
        return senderConnectionMapper.createSenderConnection(
            remoteService.connectionCode(
                type = senderInfo.type,
                deviceName = senderInfo.deviceName,
                platform = senderInfo.platform,
                appVersion = senderInfo.appVersion
            )
        )
    }

    suspend fun verifyConnectionRequest(receiverInfo: ReceiverInfo): ConnectionResult {
        // The body is read into a string once and reused, since both parses below need it.
        val body = remoteService.verifyConnection(
            type = receiverInfo.type,
            deviceName = receiverInfo.deviceName,
            platform = receiverInfo.platform,
            activationCode = receiverInfo.activationCode,
            appVersion = receiverInfo.appVersion
        ).string()
        // The first pass reads only the status. A null result throws, and the message notes
        // whether the body was blank.
        val success = jsonParser.parse(
            jsonString = body,
            typeSpec = JsonTypeSpec.ClassTypeInfo(SuccessStatusDto::class.java)
        ) ?: error("unable to parse data to SuccessStatusDto while body empty: ${body.isBlank()}")
        // The status picks the concrete DTO: 1 success, 2 expired code, 3 code already used, -3
        // failed. Any other status, or a null parse, throws.
        val connectionDto = when (success.success) {
            1 -> jsonParser.parse(
                jsonString = body,
                typeSpec = JsonTypeSpec.ClassTypeInfo(ConnectionReceiverDto.Success::class.java)
            )

            2 -> jsonParser.parse(
                jsonString = body,
                typeSpec = JsonTypeSpec.ClassTypeInfo(ConnectionReceiverDto.CodeExpired::class.java)
            )

            3 -> jsonParser.parse(
                jsonString = body,
                typeSpec = JsonTypeSpec.ClassTypeInfo(ConnectionReceiverDto.CodeAlreadyUsed::class.java)
            )

            -3 -> jsonParser.parse(
                jsonString = body,
                typeSpec = JsonTypeSpec.ClassTypeInfo(ConnectionReceiverDto.Failed::class.java)
            )

            else -> null
        } ?: error("unable to parse data to ConnectionReceiverDto while status: ${success.success}")

        return senderConnectionMapper.createReceiverConnection(
            connectionDto
        )
    }

}
