/*
 * Models categorised media collections as a closed set of data-class variants under one sealed
 * interface, so a `when` over a MediaGroup can be exhaustive without an else branch. Some variants
 * hold a flat list of MediaItem, and others hold a list of lists where each inner list is one
 * cluster. Every variant exposes groupCount, which defaults to the size of its outer list.
 */
package app.media.analysis

sealed interface MediaGroup {
    /**
     * Counts outer entries, so it means items for flat variants and clusters for nested ones; a
     * caller may pass another value, and then it need not match media.
     */
    val groupCount: Int

    data class AllMedia(
        val media: List<MediaItem>,
        override val groupCount: Int = media.size
    ) : MediaGroup

    /**
     * In a nested variant, media = [[a, b], [c, d, e]] gives a default groupCount of 2, not 5.
     */
    data class DuplicateVideos(
        val media: List<List<MediaItem>>,
        override val groupCount: Int = media.size
    ) : MediaGroup

    data class DuplicateImages(
        val media: List<List<MediaItem>>,
        override val groupCount: Int = media.size
    ) : MediaGroup

    data class FavouriteMedia(
        val media: List<MediaItem>,
        override val groupCount: Int = media.size
    ) : MediaGroup

    data class BlurImages(
        val media: List<MediaItem>,
        override val groupCount: Int = media.size
    ) : MediaGroup

    data class RelatedImages(
        val media: List<List<MediaItem>>,
        override val groupCount: Int = media.size
    ) : MediaGroup

    data class SimilarImages(
        val media: List<List<MediaItem>>,
        override val groupCount: Int = media.size
    ) : MediaGroup

    data class SafeMedia(
        val media: List<MediaItem>,
        override val groupCount: Int = media.size
    ) : MediaGroup

    data class Whatsapp(
        val media: List<MediaItem>,
        override val groupCount: Int = media.size
    ) : MediaGroup

    data class Telegram(
        val media: List<MediaItem>,
        override val groupCount: Int = media.size
    ) : MediaGroup

    data class Facebook(
        val media: List<MediaItem>,
        override val groupCount: Int = media.size
    ) : MediaGroup

    data class Signal(
        val media: List<MediaItem>,
        override val groupCount: Int = media.size
    ) : MediaGroup

    data class Line(
        val media: List<MediaItem>,
        override val groupCount: Int = media.size
    ) : MediaGroup

    data class ScreenShots(
        val media: List<MediaItem>,
        override val groupCount: Int = media.size
    ) : MediaGroup

    data class Notes(
        val media: List<MediaItem>,
        override val groupCount: Int = media.size
    ) : MediaGroup

    data class WeChat(
        val media: List<MediaItem>,
        override val groupCount: Int = media.size
    ) : MediaGroup
}
