/*
 * Converts connection DTOs from the transfer data layer into app-level results.
 * createSenderConnection builds a ConnectionSenderInfo only when the success flag is 1 and throws
 * ProcessingException for any other value, so callers must handle that exception.
 * createReceiverConnection maps each ConnectionReceiverDto variant to a ConnectionResult and never
 * throws.
 */
package app.transfer.api

import com.zalrozo.migration.connection.activationCode.data.remote.ReceiverConnectionData
import app.connection.ConnectionResult
import app.connection.ConnectionSenderInfo
import app.exception.ProcessingException
import com.zalrozo.data.transfer.data.model.ConnectionReceiverDto
import com.zalrozo.data.transfer.data.model.ConnectionSenderDto

class ConnectionMapperImpl : ConnectionMapper {
    /** create sender connection */
    override fun createSenderConnection(dto: ConnectionSenderDto): ConnectionSenderInfo =
        if (dto.success == 1) {
            // Only success == 1 builds a result; 2 and every other value throw the same
            // ProcessingException. A null connectionInfo stays null.
            ConnectionSenderInfo(
                success = dto.success,
                connectionInfo = dto.connectionInfo?.let {
                    ConnectionSenderInfo.ConnectionInfoDto(
                        it.connectionId,
                        it.activationCode,
                        it.connectionId
                    )
                }
            )
        } else if (dto.success == 2) {
            throw ProcessingException("DataSentMapper: $dto")
        } else {
            throw ProcessingException("DataSentMapper: $dto")
        }

    /** create Receiver connection */
    override fun createReceiverConnection(connectionReceiverDto: ConnectionReceiverDto): ConnectionResult {
        // Failed maps to Failure, CodeAlreadyUsed to Idle and CodeExpired to Empty, so the two
        // code problems reach callers as states distinct from Failure. Only Success carries data,
        // copying id, name and platform into ReceiverConnectionData.
        return when (connectionReceiverDto) {
            is ConnectionReceiverDto.Failed -> ConnectionResult.Failure

            is ConnectionReceiverDto.CodeAlreadyUsed -> ConnectionResult.Idle

            is ConnectionReceiverDto.CodeExpired -> ConnectionResult.Empty

            is ConnectionReceiverDto.Success -> ConnectionResult.Success(
                data = ReceiverConnectionData(
                    id = connectionReceiverDto.id,
                    name = connectionReceiverDto.name,
                    platform = connectionReceiverDto.platform
                )
            )
        }
    }

}
