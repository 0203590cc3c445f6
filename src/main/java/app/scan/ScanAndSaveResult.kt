/*
 * Pairs the scan's id with the ParsedResult decoded from that scan.
 */
package app.scan

data class ScanAndSaveResult(
    val scanId: Long,
    val parsedResult: ParsedResult
)
