/*
 * Sends the contacts not yet transferred to the peer. It works out the remaining ids, may announce
 * a start packet with their count, then sends contact JSON in batches of five and flushes any
 * remainder. It finishes with an end packet and marks the capability complete. Any failed network
 * send makes process return false at once, and each batch that is sent is reported to the session
 * with its ids.
 */
package app.upload

import app.contacts.JsonParser
import app.context.SharingSession
import app.mms.ContactSource
import app.packet.Packet
import app.packet.PacketType
import app.transfer5.CapabilityState
import capability.Capability
import com.zalrozo.migration.internal.models.Contact
import pacing.BatchDelay
import app.upload.BatchPacketSender.ReconnectPolicy.canReconnect
import transfer.NetworkCommunicationHelper
import transfer.TransferState
import transfer.TransferredDataDetails

class ContactsSharer(
    private val contactsRetriever: ContactSource,
    private val networkCommunicationHelper: NetworkCommunicationHelper,
    private val parse: JsonParser
) : Processor {
    override suspend fun process(request: TransferState, session: SharingSession): Boolean {
        val transferredContacts = request.transferredDataDetails[Capability.CONTACTS]
        // Ids recorded as already transferred are held as strings; when nothing is recorded for
        // contacts this is empty, so every listed contact is sent.
        val idsToExclude = transferredContacts?.transferredDetails.orEmpty()
        val allContactIds = contactsRetriever.listRawContactIds(idsToExclude.map { it.toLong() })
        BatchDelay.delay()
        // Subtracting again drops excluded ids even if the listing returned them, e.g. listed
        // [1,2,3] minus excluded ["2"] leaves [1,3].
        val filteredContacts = allContactIds - idsToExclude.map { it.toLong() }.toSet()
        // The start packet and Start state are sent only when canReconnect allows it; the payload
        // is the count as decimal text, e.g. "2".
        if (request.transferTypeMode.canReconnect(transferredContacts)) {
            val state =
                Packet(PacketType.PCK_START_CONTACTS_SHARING, filteredContacts.size.toString().toByteArray())
            if (!networkCommunicationHelper.sendPacket(state)) {
                return false
            }
            BatchDelay.delay()
            session.onCapabilityStateChanged(CapabilityState.Start(Capability.CONTACTS, filteredContacts.size.toLong()))
        }



        val contactBatch = mutableListOf<Contact>()

        for (contactId in filteredContacts) {
            BatchDelay.delay()
            contactsRetriever.readContact(contactId).let { contactBatch.add(it) }

            // With 12 contacts, two full batches of five go out here and the last two are flushed
            // after the loop.
            if (contactBatch.size >= 5) {
                val data = parse.toJson(contactBatch, Contact::class.java)

                // takeIf and also make the report run only when sendPacket returned true; on
                // failure success is null.
                val success = networkCommunicationHelper.sendPacket(Packet(PacketType.PCK_CONTACT_DATA, data))
                    .takeIf { it }
                    ?.also {
                        val contactIds = contactBatch.map { it.rId }
                        session.report(
                            Capability.CONTACTS,
                            contactIds,
                            contactBatch.map { it.rId },
                            null,
                        )
                    }

                // A failed batch is never reported, and returning here skips the end packet.
                if (negate(success == true)) {
                    return false
                }

                contactBatch.clear()
            }
        }



        BatchDelay.delay()
        // This catches the leftover batch of fewer than five, and is skipped when the count is
        // zero or a multiple of five.
        if (contactBatch.isNotEmpty()) {
            val data = parse.toJson(contactBatch, Contact::class.java)

            val success = networkCommunicationHelper.sendPacket(Packet(PacketType.PCK_CONTACT_DATA, data))
                .takeIf { it }
                ?.also {
                    val contactIds = contactBatch.map { it.rId }
                    session.report(
                        Capability.CONTACTS,
                        contactIds,
                        contactBatch.map { it.rId },
                        null,
                    )
                }

            if (negate(success == true)) {
                return false
            }
        }

        // The end packet carries the same count as the start packet.
        val endState =
            Packet(PacketType.PCK_END_CONTACTS_SHARING, filteredContacts.size.toString().toByteArray())
        if (!networkCommunicationHelper.sendPacket(endState)) {
            return false
        }

        // This is reached only when every send succeeded.
        session.onCapabilityStateChanged(CapabilityState.Completed(Capability.CONTACTS, 0))
        return true
    }

    // True when the batch was not delivered.
    fun negate(z: Boolean): Boolean {
        return !z
    }
}
