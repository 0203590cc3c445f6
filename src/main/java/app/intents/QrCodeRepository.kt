package app.intents

import android.location.Address
import android.location.Geocoder
import android.util.Log
import androidx.room.withTransaction
import app.model4.ScannedCode
import app.scan.ScanResult
import app.scan.ScannerHistoryItem
import com.zalrozo.scanner.engine.api.QrCodeCategory
import com.zalrozo.scanner.engine.impl.database.entity.QRCodesBackup
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class QrCodeRepository {

    suspend fun seedDatabase(count: Int): Result<Int> = try {
        // Caps seeding at 1000 rows. Zero or a negative count inserts nothing, but that count is
        // still returned as success.
        val validCount = count.coerceAtMost(1000)
        // One transaction, so any failure rolls back every seeded row.
        database().withTransaction {
            repeat(validCount) { i ->
                val baseContent = SampleQrContents.contents[i % SampleQrContents.contents.size]

                val finalContent = when {
                    baseContent.startsWith("BEGIN:") || baseContent.startsWith("WIFI:") ||
                            baseContent.startsWith("MATMSG:") -> {
                        "$baseContent\n#$i"
                    }
                    baseContent.contains("?") -> "$baseContent&dummy_id=$i"
                    else -> "$baseContent?id=$i"
                }

                parseScannedCodes(finalContent)
            }
        }
        Result.success(validCount)
    } catch (e: Exception) {
        Log.e("Orrin", "Database Seeding Failed")
        Result.failure(e)
    }

    fun getScanHistory(): Flow<List<ScannerHistoryItem>> =
        qrCodeDao().getLatestScans()
            .map { items ->
                items.map { entity ->
                    ScannerHistoryItem(
                        id = entity.recordId,
                        category = QrCodeCategory.valueOf(entity.categoryType),
                        description = entity.description,
                        scannedAt = entity.scannedAt,
                        rawContent = entity.rawText
                    )
                }
            }

    suspend fun restoreBackup(backup: QRCodesBackup) = database().withTransaction {
        backup.scans.forEach { item ->
            val existingId = qrCodeDao().findIdByRawText(item.rawText)
            // Raw text already stored is skipped, so restoring the same backup twice adds no
            // duplicates.
            if (existingId != null) {
                return@forEach
            }

            val category = categoryFor(item)
            val description = describe(item)

            val scannedCode = ScannedCode(
                rawText = item.rawText,
                categoryType = category.name,
                scannedAt = item.scannedAt,
                description = description
            )

            // The type record is keyed by this new id, so the insert must come first.
            val recordId = qrCodeDao().insert(scannedCode)
            saveTypeRecord(recordId, item)
        }
    }

    private class IdOrderComparator(
        private val ids: List<Long>
    ) : Comparator<ScanResult> {

        override fun compare(a: ScanResult, b: ScanResult): Int {
            // indexOf gives -1 for an id not in the list, so unlisted results sort before all
            // listed ones; each comparison scans the list.
            val posA = ids.indexOf(a.id)
            val posB = ids.indexOf(b.id)
            return compareValues(posA, posB)
        }
    }

    class GeocodeResumeListener(
        private val continuation: CancellableContinuation<String?>,
        private val repository: QrCodeRepository
    ) : Geocoder.GeocodeListener {

        override fun onGeocode(addresses: List<Address>) {
            continuation.resumeWith(Result.success(addresses.firstOrNull()?.let { addr ->
                repository.formatAddress(addr)
            }))
        }

        /**
         * An error resumes with null, the same result as finding no address.
         */
        override fun onError(errorMessage: String?) {
            continuation.resumeWith(Result.success(null))
        }
    }
}
