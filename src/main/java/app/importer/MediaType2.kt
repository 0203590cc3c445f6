package app.importer

/**
 * The kind of an imported or transferred media file; each maps to one transfer Capability.
 */
enum class MediaType2 {
    Picture,
    Video,
    Audio,
    File,
}
