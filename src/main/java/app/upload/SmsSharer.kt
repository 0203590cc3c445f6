/*
 * Streams SMS messages to the peer in batches of five, skipping ids already recorded for SMS in
 * the transfer state. The start packet and Start event are sent only when the transfer mode's
 * canReconnect check passes for the saved SMS state; the data batches and end packet always
 * follow. Any failed send returns false at once, leaving later batches unsent and unreported.
 */
package app.upload

import app.capability.Capability
import app.contacts.JsonParser
import app.context.SharingSession
import app.contracts.SuspendRepository
import app.delay.BatchDelay
import app.upload.BatchPacketSender.ReconnectPolicy.canReconnect
import app.packet.Packet
import app.packet.PacketType
import app.transfer5.CapabilityState
import com.zalrozo.migration.internal.models.SMSModel
import transfer.NetworkCommunicationHelper
import transfer.TransferState

class SmsSharer(
    private val smsFetcher: SuspendRepository,
    private val parser: JsonParser,
    private val networkHelper: NetworkCommunicationHelper
) : ContactsSyncStep {

    override suspend fun process(
        transferState: TransferState,
        sharingSession: SharingSession
    ): Boolean {
        val smsState = transferState.transferredDataDetails[Capability.SMS]
        val processedIds = smsState?.transferredDetails ?: emptyList()
        @Suppress("UNCHECKED_CAST") val messages = smsFetcher.fetchLatest() as List<String>
        if (transferState.transferTypeMode.canReconnect(smsState)) {
            if (!networkHelper.sendPacket(Packet(PacketType.PCK_START_SMS_SHARING, messages.size.toString()))) return false
            sharingSession.onCapabilityStateChanged(CapabilityState.Start(Capability.SMS, messages.size.toLong()))
        }
        // Example: 12 messages with 2 already processed leave 10, sent as two packets of 5; the
        // end packet still carries 12.
        messages.minus(processedIds.toSet())
            .chunked(BATCH_SIZE).forEach { chunk ->
                BatchDelay.delay()
                val syncedChunk = smsFetcher.submitAll(chunk) as List<*>
                val json = parser.toJson(syncedChunk, SMSModel::class.java)
                if (!networkHelper.sendPacket(Packet(PacketType.PCK_SMS_DATA, json))) return false
                // Each batch is reported right after its packet is accepted, so a failure mid-loop
                // keeps earlier batches recorded for resuming.
                sharingSession.report(Capability.SMS, chunk, chunk, null)
            }
        BatchDelay.delay()
        if (!networkHelper.sendPacket(Packet(PacketType.PCK_END_SMS_SHARING, messages.size.toString()))) return false
        sharingSession.onCapabilityStateChanged(CapabilityState.Completed(Capability.SMS, 0))
        return true
    }

    companion object {
        // Number of messages sent per data packet
        private const val BATCH_SIZE = 5
    }
}
