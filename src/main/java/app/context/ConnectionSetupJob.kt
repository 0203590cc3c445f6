/*
 * Receives data addressed to this device from the sender named in a remote transfer mode, and
 * passes each item to sendTransferData as a transfer item.
 */
package app.context

import app.core2.TransferMode2
import com.zalrozo.migration.connection.activationCode.data.remote.ReceiverConnectionData
import transfer.mapping.toTransferItem

/**
 * Both casts throw unless the mode is RemoteTransfer holding ReceiverConnectionData, and collect
 * suspends until the receive flow ends.
 */
suspend fun DataReceiverRepo.connectionSetupJob(transferMode: TransferMode2) =
    dataTransport
        .receiveData(
            senderId = with(transferMode as TransferMode2.RemoteTransfer) { with(this.data as ReceiverConnectionData) { id } },
            receiverId = applicationConfiguration.deviceInfo().deviceId()
        )
        .collect { sendTransferData(it.toTransferItem()) }
