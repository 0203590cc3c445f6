/*
 * Holds a titled latitude and longitude pair linked to one scan; coordinates may be null.
 */
package app.model4

data class LocationData(
    val id: Long = 0,
    val scanId: Long, val title: String?, val latitude: Double?, val longitude: Double?
)
