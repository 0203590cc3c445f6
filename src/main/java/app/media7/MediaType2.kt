package app.media7

/**
 * The folder tabs of the media browser, in the order the folder list shows them.
 */
enum class MediaType2 {
    MyFolders,
    Images,
    Videos,
    Audios,
    Documents,
    Downloads,
}
