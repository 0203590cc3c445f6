/*
 * Sends every stored MMS message over the network connection, skipping ids the transfer state
 * already records as transferred, and reports progress to the sharing session. Each message goes
 * out as a JSON header framed by start and end packets, followed by its parts as raw byte chunks,
 * each part wrapped in on/off markers. The whole run ends with an end-sharing packet and a
 * Completed state. Any failed send returns false at once, leaving messages already reported as
 * reported.
 */
package app.upload

import app.capability.Capability
import app.contacts.JsonParser
import app.context.SharingSession
import app.delay.BatchDelay
import app.mms.MmsRepository
import app.packet.Packet
import app.packet.PacketType
import app.transfer5.CapabilityState
import app.upload.BatchPacketSender.ReconnectPolicy.canReconnect
import transfer.NetworkCommunicationHelper
import transfer.TransferState

class MmsShareSender(
    private val networkHelper: NetworkCommunicationHelper,
    private val mmsRetriever: MmsRepository,
    private val jsonParser: JsonParser
) : ContactsSyncStep {
    override suspend fun process(transferState: TransferState, session: SharingSession): Boolean {
        val mmsTransfer = transferState.transferredDataDetails[Capability.MMS]
        val excludeList = mmsTransfer?.transferredDetails.orEmpty()
        val mmsIds = mmsRetriever.getAllMessageIds()
        // The start packet and Start state are only sent when canReconnect accepts the earlier MMS
        // record; otherwise sending resumes without them.
        if (transferState.transferTypeMode.canReconnect(mmsTransfer)) {
            val success = networkHelper.send(
                Packet(
                    type = PacketType.PCK_START_MMS_SHARING,
                    data = mmsIds.size.toString()
                )
            )

            if (!success)
                return false

            // The count is of all message ids, not only the ones still to send.
            session.update(CapabilityState.Start(Capability.MMS, mmsIds.size.toLong()))
        }
        // Skip messages that were already transferred earlier
        val mmsBlobIds = mmsIds.minus(excludeList.toSet())
        mmsBlobIds.forEach { mmsId ->
            BatchDelay.delay()
            val mmsModel = mmsRetriever.getMessage(mmsId)
            // A message that cannot be loaded is still reported, so it is skipped and not retried
            // within this run.
            if (mmsModel == null) {
                session.report(Capability.MMS, listOf(mmsId), listOf(mmsId), null)
                return@forEach
            }
            val startMmsData = listOf(
                Packet(PacketType.PCK_START_MMS_DATA),
                Packet(PacketType.PCK_MMS_DATA, jsonParser.toJson(mmsModel)),
                Packet(PacketType.PCK_END_MMS_DATA)
            )
            var success = networkHelper.sendPackets(startMmsData)
            if (!success) return false
            BatchDelay.delay()
            mmsModel.parts.forEach { mmsPart ->
                BatchDelay.delay()
                // A part whose data loads as null is still framed by "1" and "0", with no data
                // packets between.
                val startSharing = Packet(PacketType.PCK_MMS_PARTS, "1")
                success = networkHelper.send(startSharing)
                if (!success) return false
                mmsRetriever.loadPartData(mmsPart.id)?.use { inputStream ->
                    val buffer = ByteArray(networkHelper.maxPacketSize - 1)
                    var read = 0
                    // copyOf(read) trims the final chunk; with maxPacketSize 1024, a 2500-byte
                    // part goes out as 1023, 1023 and 454 bytes.
                    while (inputStream.read(buffer).also { read = it } != -1) {
                        success = networkHelper.send(
                            Packet(
                            type = PacketType.PCK_MMS_DATA,
                            bytes = buffer.copyOf(read)
                        )
                        )
                        if (!success) return false
                    }
                }
                val stopSharing = Packet(PacketType.PCK_MMS_PARTS, "0")
                success = networkHelper.send(stopSharing)
                if (!success) return false
            }
            success = networkHelper.send(Packet(PacketType.PCK_END_MMS_PART))
            if (!success) return false
            session.report(Capability.MMS, listOf(mmsId), listOf(mmsId), null)
        }

        BatchDelay.delay()
        val success = networkHelper.send(
            Packet(
                type = PacketType.PCK_END_MMS_SHARING,
                data = mmsIds.size.toString()
            )
        )
        if (!success)
            return false
        // The end packet above again carries the total count of all ids.
        session.update(CapabilityState.Completed(Capability.MMS, 0L))
        return true
    }
}
