/*
 * Pairs a nullable URL with its scanId; id defaults to 0 when omitted.
 */
package app.model4

data class UrlData(
    val id: Long = 0,
    val scanId: Long,
    val url: String?
)
