/*
 * Parses a packet's text into a list of time-estimation details and emits them as one received
 * event on the collector it is given.
 */
package app.estimate

import app.contacts.JsonParser
import app.packet.Packet
import com.zalrozo.migration.capabilities.time.TimeEstimationResponse
import transfer.TransferEvent
import transfer.TransferEventCollector

class TimeDetailsParser(private val jsonParser: JsonParser) : TimeDetailsSource {
    override suspend fun emitDetails(packet: Packet, emitter: TransferEventCollector) {
        val details = jsonParser.parseList(packet.text, TimeEstimationResponse.Detail::class.java)
        emitter.emit(TransferEvent.TimeEstimationResponseReceived(details))
    }
}
