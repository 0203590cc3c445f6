package app.media.model

/** What a file holds, as its MIME type tells: a picture, a video, an audio track or anything else. */
enum class FileType {
    IMAGE,
    VIDEO,
    AUDIO,
    FILE,
}
