package app.importer

import app.di4.SerializerProvider
import app.scan.QrCodeRepository
import com.zalrozo.scanner.engine.impl.database.entity.QRCodesBackup

/**
 * Stores the codes of a received scanner backup (JSON, as the old phone's QR code sender writes
 * it) in the scan history; gives how many codes the backup held. Codes already stored are kept once.
 */
suspend fun QrCodeRepository.importCodes(json: String): Result<Int> = runCatching {
    val backup = readCodesBackup(json)
    restoreBackup(backup)
    backup.scans.size
}

/** The scanner backup a QR code sender wrote as JSON; throws when the JSON is no such backup. */
fun readCodesBackup(json: String): QRCodesBackup =
    SerializerProvider.buildSerializer().adapter(QRCodesBackup::class.java).fromJson(json)!!
