package app.media.analysis

/**
 * One analysed media row as the grouping and the home cards read it (MediaEntityMapper builds it
 * from a media_table row): labelIndex is the MediaStore media type (1 image, 3 video), the three
 * scores are the classifier's blur, note and clear values, md5Hash and perceptualHash the row's
 * hashes ("no_hash" where none could be made).
 */
data class MediaItem(
    val id: Long,
    val name: String,
    val path: String,
    val uri: String,
    val size: Long,
    val height: Long,
    val width: Long,
    val duration: Long,
    val mimeType: String,
    val packageName: String,
    val dateTime: Long,
    val addedDate: Long,
    val labelIndex: Int,
    val md5Hash: String,
    val perceptualHash: String,
    val class1Score: Float,
    val class2Score: Float,
    val otherScore: Float,
    val isFavourite: Boolean,
) {
    /** What the image loader shows for this row: its content uri. */
    val imageModel: Any get() = uri
}
