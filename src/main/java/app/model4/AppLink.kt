/*
 * Holds an app name and store URL linked to one scan by scanId.
 */
package app.model4

data class AppLink(
    val id: Long = 0,
    val scanId: Long, val appName: String?, val storeUrl: String?
)
