/*
 * Holds one usage category's icon, description text and icon background color.
 */
package app.speedtest

data class ConnectionBestForData(
    val icon: Int,
    val description: String,
    val iconBgColor: Int
)
