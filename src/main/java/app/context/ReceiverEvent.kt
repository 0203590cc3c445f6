/*
 * Receiver events that count as both ReceiverMessage and SenderPacket: an idle marker and a
 * time-estimation response.
 */
package app.context

import com.zalrozo.migration.capabilities.time.TimeEstimationResponse

sealed class ReceiverEvent : ReceiverMessage, SenderPacket {
    object Idle: ReceiverEvent()
    data class EstimationTimeResponse(val response: TimeEstimationResponse): ReceiverEvent()
}
