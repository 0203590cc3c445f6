/*
 * Gathers sixteen SyncUseCase parsers into one list through a companion factory. The interface
 * declares no members of its own, so callers reach the factory as PacketParsers.createParserList
 * or through PacketParserFactory.
 */
package app.backup.config

import transfer2.SyncUseCase

interface PacketParsers {

    /**
     * The list keeps the parameter order, contacts first and files last, so any consumer that
     * iterates or indexes it sees that fixed order. Passing the same instance twice yields a
     * duplicate entry, since listOf does not deduplicate.
     */
    companion object PacketParserFactory {

        /**
         * 全パケットパーサーのリストを取得
         *
         * 16 個のパーサーをリストにまとめて返す。
         */
        fun createParserList(
            contactPacketParser: SyncUseCase,
            picturePacketParser: SyncUseCase,
            videoPacketParser: SyncUseCase,
            audioPacketParser: SyncUseCase,
            smsPacketParser: SyncUseCase,
            mmsPacketParser: SyncUseCase,
            callLogPacketParser: SyncUseCase,
            calendarPacketParser: SyncUseCase,
            applicationPacketParser: SyncUseCase,
            bookmarkPacketParser: SyncUseCase,
            qrPacketParser: SyncUseCase,
            memosPacketParser: SyncUseCase,
            settingPacketParser: SyncUseCase,
            whatsAppPacketParser: SyncUseCase,
            linePacketParser: SyncUseCase,
            filesPacketParser: SyncUseCase
        ): List<SyncUseCase> = listOf(
            contactPacketParser,
            picturePacketParser,
            videoPacketParser,
            audioPacketParser,
            smsPacketParser,
            mmsPacketParser,
            callLogPacketParser,
            calendarPacketParser,
            applicationPacketParser,
            bookmarkPacketParser,
            qrPacketParser,
            memosPacketParser,
            settingPacketParser,
            whatsAppPacketParser,
            linePacketParser,
            filesPacketParser
        )
    }
}
