package app.repository2

import app.scan.QrCodeRepository
import com.squareup.moshi.Moshi
import com.zalrozo.scanner.engine.impl.database.entity.QRCodesBackup
import kotlinx.coroutines.flow.first

/** The scan history's codes, written as the scanner's backup ([QRCodesBackup]) through [serializer]. */
class QrCodeSource(
    private val repository: QrCodeRepository,
    private val serializer: Moshi,
) : QrCodeFetcher {
    override suspend fun fetchCount(): Int = repository.observeQrCodeCount().first()

    override suspend fun get(): String {
        val ids = repository.getScanHistory().first().map { it.id }
        return serializer.adapter(QRCodesBackup::class.java).toJson(QRCodesBackup(scans = repository.getScanResults(ids).getOrThrow()))
    }
}
