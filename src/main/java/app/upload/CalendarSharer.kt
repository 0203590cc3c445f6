/*
 * Sends calendar events to the peer through the network helper and reports progress to the sharing
 * session. It may first send a start packet with the event count, then sends JSON batches of
 * events, then an end packet. Reference ids already listed in the transfer state are skipped, so a
 * resumed transfer sends only events not yet sent. Any failed send returns false at once, and
 * success ends with a Completed state.
 */
package app.upload

import app.capability.Capability
import app.context.SharingSession
import app.contacts.JsonParser
import app.mms.CalendarsRetriever
import app.packet.Packet
import app.packet.PacketType
import app.transfer5.CapabilityState
import com.zalrozo.migration.internal.models.EventModel
import app.delay.BatchDelay
import app.upload.BatchPacketSender.ReconnectPolicy.canReconnect
import transfer.NetworkCommunicationHelper
import transfer.TransferState

class CalendarSharer(
    private val calendarsRetriever: CalendarsRetriever,
    private val networkHelper: NetworkCommunicationHelper,
    private val parser: JsonParser
) : Processor {

    override suspend fun process(
        transferState: TransferState,
        sharingSession: SharingSession
    ): Boolean {
        // The details are null when nothing was recorded for calendars, and then the skip list is
        // empty.
        val transferredDataDetails = transferState.transferredDataDetails[Capability.CALENDERS]
        val transferredEventsIds = transferredDataDetails?.transferredDetails ?: listOf()

        val (eventsCount, calendarsList) = calendarsRetriever.loadCalendars()

        // The start packet and Start state are sent only when canReconnect returns true; otherwise
        // the code goes straight to the event loop.
        if (transferState.transferTypeMode.canReconnect(transferredDataDetails)) {
            BatchDelay.delay()

            // eventsCount is the total from loadCalendars, counted before already transferred
            // events are filtered out.
            val startSharingPacket = Packet(
                type = PacketType.PCK_START_CALENDAR_SHARING,
                data = eventsCount.toString()
            )

            // On failure the session never receives a Start state.
            if (!networkHelper.sendPacket(startSharingPacket)) {
                return false
            }
            BatchDelay.delay()
            sharingSession.onCapabilityStateChanged(
                CapabilityState.Start(
                    capability = Capability.CALENDERS,
                    size = eventsCount.toLong(),
                )
            )
        }

        val eventsToShare = mutableListOf<EventModel>()
        val eventsIdsToShare = mutableListOf<String>()
        calendarsList.forEach { calendar ->
            BatchDelay.delay()
            val events = calendarsRetriever.loadEvents(calendar = calendar)
            // Events whose referenceId is in the transferred list are dropped, and each check
            // scans that list linearly.
            val newEvents = events.filterNot {
                transferredEventsIds.contains(it.referenceId)
            }
            BatchDelay.delay()
            newEvents.forEach { eventModel ->
                eventsIdsToShare.add(eventModel.referenceId)
                eventsToShare.add(eventModel)
                // Events are sent in batches of 25
                if (eventsToShare.size >= 25) {
                    val jsonData = parser.toJson(eventsToShare, EventModel::class.java)
                    val dataPacket = Packet(
                        type = PacketType.PCK_CALENDAR_DATA,
                        data = jsonData
                    )

                    if (!networkHelper.sendPacket(dataPacket)) {
                        return false
                    }
                    // The same id list is passed twice, and both buffers are cleared right after,
                    // so each report covers only this batch.
                    sharingSession.report(
                        Capability.CALENDERS,
                        eventsIdsToShare,
                        eventsIdsToShare,
                        null
                    )
                    eventsToShare.clear()
                    eventsIdsToShare.clear()
                }
            }
        }

        BatchDelay.delay()
        // This sends the remainder. For example, 60 new events give two batches of 25 inside the
        // loop and 10 here.
        if (eventsToShare.isNotEmpty()) {
            val jsonData = parser.toJson(eventsToShare, EventModel::class.java)
            val dataPacket = Packet(
                type = PacketType.PCK_CALENDAR_DATA,
                data = jsonData
            )

            if (!networkHelper.sendPacket(dataPacket)) {
                return false
            }
            sharingSession.report(
                Capability.CALENDERS,
                eventsIdsToShare,
                eventsIdsToShare,
                null
            )
            eventsToShare.clear()
            eventsIdsToShare.clear()
        }
        // The end packet carries the same total as the start packet, even when events were
        // skipped.
        val endSharingPacket = Packet(
            type = PacketType.PCK_END_CALENDAR_SHARING,
            data = eventsCount.toString()
        )

        if (!networkHelper.sendPacket(endSharingPacket)) {
            return false
        }

        // The Completed state is reported with a size of 0L.
        sharingSession.onCapabilityStateChanged(
            CapabilityState.Completed(
                Capability.CALENDERS,
                0L
            )
        )

        return true
    }
}
