package app.network

/** Readings of the download measurement, in Mbps. */
sealed interface SpeedEvents {
    data object Started : SpeedEvents
    data class Progress(val value: Double) : SpeedEvents
    data object Finished : SpeedEvents
}
