/*
 * Record of one scan-history entry, pairing the raw scanned text with its category and date.
 */
package app.scan

import com.zalrozo.scanner.engine.api.QrCodeCategory
import java.util.Date

data class ScannerHistoryItem(
    val id: Long,
    val category: QrCodeCategory,
    val subtitle: String?,
    val date: Date,
    val rawText: String
)
