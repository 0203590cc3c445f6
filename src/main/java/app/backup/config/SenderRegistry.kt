/*
 * Builds the lookup from each Capability to the Processor that sends that kind of data. The
 * interface has no members of its own and only holds the SenderMapFactory companion.
 */
package app.backup.config

import app.capability.Capability
import app.upload.Processor

interface SenderRegistry {

    companion object SenderMapFactory {

        /**
         * Capability → Processor のマップを生成
         */
        fun createSenderMap(
            applicationsSender: Processor,
            audioSender: Processor,
            bookmarkSender: Processor,
            qrCodesSender: Processor,
            calendarsSender: Processor,
            callLogsSender: Processor,
            contactsSender: Processor,
            filesSender: Processor,
            memosSender: Processor,
            mmsSender: Processor,
            pictureSender: Processor,
            smsSender: Processor,
            settingsSender: Processor,
            videoSender: Processor,
            whatsAppBackupSender: Processor
        ): Map<Capability, Processor> = mutableMapOf<Capability, Processor>().apply {
            // There is one put per parameter, fifteen in all. mutableMapOf keeps insertion order,
            // so iteration follows this sequence. A Capability put twice would keep only the later
            // Processor, and get returns null for any Capability not put here.
            put(Capability.APPS, applicationsSender)
            put(Capability.AUDIOS, audioSender)
            put(Capability.BOOKMARKS, bookmarkSender)
            put(Capability.QR_CODES, qrCodesSender)
            put(Capability.CALENDERS, calendarsSender)
            put(Capability.CALL_LOGS, callLogsSender)
            put(Capability.CONTACTS, contactsSender)
            put(Capability.FILES, filesSender)
            put(Capability.MEMOS, memosSender)
            put(Capability.MMS, mmsSender)
            put(Capability.PICTURES, pictureSender)
            put(Capability.SMS, smsSender)
            put(Capability.SETTINGS, settingsSender)
            put(Capability.VIDEOS, videoSender)
            put(Capability.WHATSAPP, whatsAppBackupSender)
        }
    }
}
