package app.media4

import app.media.analysis.MediaGroup
import app.media.analysis.MediaItem

/**
 * Builds the home screen's media groups from one flat item list (implemented by MediaGrouper).
 */
interface MediaGrouping {
    fun groupByTime(media: List<MediaItem>): MediaGroup.RelatedImages
    fun groupSignals(media: List<MediaItem>): MediaGroup.Signal
    fun groupFacebook(media: List<MediaItem>): MediaGroup.Facebook
    fun groupWhatsApp(media: List<MediaItem>): MediaGroup.Whatsapp
    fun groupLines(media: List<MediaItem>): MediaGroup.Line
    fun groupScreens(media: List<MediaItem>): MediaGroup.ScreenShots
    fun groupDuplicatesByOther(media: List<MediaItem>): MediaGroup.DuplicateVideos
    fun groupInternalStorage(media: List<MediaItem>): MediaGroup.SafeMedia
    fun groupTelegram(media: List<MediaItem>): MediaGroup.Telegram
    fun groupSimilar(media: List<MediaItem>): MediaGroup.SimilarImages
    fun groupWeChat(media: List<MediaItem>): MediaGroup.WeChat
    fun groupFlagged(media: List<MediaItem>): MediaGroup.Notes
    fun groupFavorites(media: List<MediaItem>): MediaGroup.FavouriteMedia
    fun allMedia(media: List<MediaItem>): MediaGroup.AllMedia
    fun groupCategories(media: List<MediaItem>): MediaGroup.BlurImages
    fun groupDuplicatesByHash(media: List<MediaItem>): MediaGroup.DuplicateImages
}
