/*
 * Pairs a platform name with a URL; data class equality compares both values.
 */
package app.scan

data class SocialMediaItem(
    val platform: String,
    val url: String,
)
