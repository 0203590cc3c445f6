/*
 * Holds a nullable platform name and URL linked to one scan by scanId.
 */
package app.model4

data class SocialMediaLink(
    val id: Long = 0,
    val scanId: Long, val platform: String?, val url: String?
)
