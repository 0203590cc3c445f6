package app.upload

/**
 * One step of a phone-to-phone transfer that sends one kind of data (SMS, MMS, settings): the
 * senders' [Processor], which returns false when a packet could not be sent, stopping the transfer.
 */
typealias ContactsSyncStep = Processor
