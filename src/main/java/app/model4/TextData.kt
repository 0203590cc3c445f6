/*
 * Holds nullable text content linked to one scan by scanId; id defaults to 0.
 */
package app.model4

data class TextData(
    val id: Long = 0,
    val scanId: Long, val content: String?
)
