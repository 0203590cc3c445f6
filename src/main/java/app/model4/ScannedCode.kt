/*
 * Records a scan's raw text, category string, scan time and optional description; id defaults to
 * 0.
 */
package app.model4

import java.util.Date

data class ScannedCode(
    val id: Long = 0,
    val rawText: String, val categoryType: String,
    val scannedAt: Date, val description: String?
)
