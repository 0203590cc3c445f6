package app.speedtest

/** The segments of the speed dial's track, in drawing order. */
interface ProgressSegmentsSource {
    fun getSegments(): List<ProgressIndicatorSegment>
}
