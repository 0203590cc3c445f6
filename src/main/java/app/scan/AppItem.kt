/*
 * Holds an app name and URL, carried as the link of ParsedResult.AppLink.
 */
package app.scan

data class AppItem(
    val appName: String,
    val url: String
)
