package app.upload

import app.context.SharingSession
import transfer.TransferState

/**
 * One step of a phone-to-phone transfer that sends one kind of data (SMS, MMS, settings). It
 * returns false when a packet could not be sent, which stops the transfer.
 */
interface ContactsSyncStep {
    suspend fun process(transferState: TransferState, session: SharingSession): Boolean
}
