package app.network

/** Readings of the upload measurement, in Mbps. */
sealed interface SpeedInfo {
    data class Speed(val value: Double) : SpeedInfo
    data object Failed : SpeedInfo
    data object Error : SpeedInfo
}
