/*
 * Turns each item of a TransferStarted event into a new TransferData record that starts with an
 * empty list and zero counters.
 */
package app.context

import app.context.TransferEvent.TransferStarted
import app.core3.AbstractTransferStateHandler
import app.transfer5.TransferData
import time.DateTimeProvider

class DataReceivedMapper constructor(
    timeProvider: DateTimeProvider,
): AbstractTransferStateHandler(timeProvider), DataReceivedHandler {
    override fun mapDataReceived(
        dataReceivedInfo: TransferStarted,
        isComplete: Boolean
    ): List<TransferData> {
        // Output order follows the event's data list, so three items give three records and an
        // empty list gives an empty result.
        return dataReceivedInfo.data.map {
            TransferData(
                mutableListOf(),
                0L,
                0L,
                it
            )
        }
    }
}
