package app.media.model

//Use to save exif details
data class MediaExifDetails(
    val camera: String = "--",
    val fNumber: String = "--",
    val focalLength: String = "--",
    val exposureTime: String = "--",
    val isoSpeedRatings: String = "--"
)
