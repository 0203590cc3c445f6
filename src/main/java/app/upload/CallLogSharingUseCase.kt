/*
 * Sends the device's call logs as packets: an optional start packet with the total count, JSON
 * batches of up to 15 logs, then an end packet with the same count. Logs whose keys are already
 * recorded for CALL_LOGS in the transfer state are skipped. Each batch that is sent is recorded in
 * the sharing session, and any failed send makes process return false at once.
 */
package app.upload

import app.context.finishProgress
import app.context.startProgress

class CallLogSharingUseCase(
    private val callLogFetcher: app.repository2.CallLogFetcher,
    private val networkCommunicationHelper: transfer.NetworkCommunicationHelper,
    private val jsonParser: app.contacts.JsonParser,
    private val callLogMapper: mapping.CallLogMapper,
    override val progressTime: app.contacts.ProgressTime,
    override val exceptionTracker: app.core3.CrashLogger
              ) : AbstractProcessor() {
    
    
    override suspend fun process(
        transferState: transfer.TransferState,
        sharingSession: app.context.SharingSession
                                ): Boolean {
        
        val capability = app.capability.Capability.CALL_LOGS
        val transferredDetails = transferState.transferredDataDetails[capability]
        // A missing entry gives an empty key list, so every log counts as unsent.
        val sentKeys = transferredDetails?.transferredDetails ?: emptyList()
        
        // If fetching or mapping throws, the exception is logged and an empty list is used, so the
        // start and end packets then carry a count of 0.
        val callLogs = runCatching {
            callLogMapper.mapToModels(callLogFetcher.queryAllCallLogs())
        }.onFailure { exceptionTracker.logException(it) }.getOrDefault(emptyList())
        
        if (BatchPacketSender.shouldSendStartPacket(
                transferState.transferTypeMode,
                transferredDetails
                       )) {
            val startPacket = app.packet.Packet(
                type = app.packet.PacketType.PCK_START_CALL_LOG_SHARING,
                data = callLogs.size.toString()
                                               )
            if (!networkCommunicationHelper.sendPacket(startPacket)) return false
            
            // The progress total is the full list size, including logs already sent earlier.
            sharingSession.startProgress(capability, callLogs.size.toLong())
        }
        
        // Skip call logs whose keys are already recorded as transferred
        val pendingCallLogs = callLogs.filter { it.uniqueKey() !in sentKeys }
        
        // For example, 32 pending logs go out as batches of 15, 15 and 2.
        pendingCallLogs.chunked(15).forEach { batch ->
            pacing.BatchDelay.delay()
            val jsonData = jsonParser.toJson(batch, com.zalrozo.migration.internal.models.CallLogModel::class.java)
            val dataPacket = app.packet.Packet(
                type = app.packet.PacketType.PCK_CALL_LOG_DATA,
                data = jsonData
                                              )
            if (!networkCommunicationHelper.sendPacket(dataPacket)) return false
            
            // Keys are recorded only after the packet is sent, so a failed batch is never marked
            // as sent.
            sharingSession.recordSentItems(
                capability = capability,
                sendKeys = batch.map { it.uniqueKey() },
                sendVersionKeys = batch.map { it.uniqueKey() },
                deleteKeys = null
                            )
        }
        
        // The count is the total number of logs, not only those sent in this run.
        val endPacket = app.packet.Packet(
            type = app.packet.PacketType.PCK_END_CALL_LOG_SHARING,
            data = callLogs.size.toString()
                                         )
        if (!networkCommunicationHelper.sendPacket(endPacket)) return false
        
        sharingSession.finishProgress(capability)
        return true
    }
    
    companion object
}
