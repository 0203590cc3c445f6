/*
 * Backup envelope holding scans, with a format version defaulting to 1 and creation time
 * defaulting to now.
 */
package com.zalrozo.scanner.engine.impl.database.entity

import com.squareup.moshi.JsonClass
import app.scan.ScanResult
import java.util.Date

@JsonClass(generateAdapter = true)
data class QRCodesBackup(
    val version: Int = 1,
    val exportDate: Date = Date(),
    val scans: List<ScanResult>
)
