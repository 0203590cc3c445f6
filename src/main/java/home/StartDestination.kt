package home

/**
 * The storage screen the graph opens on: the home, or straight to a messenger's media or the
 * similar images (StorageActivity picks it from the launching intent's action).
 */
enum class StartDestination {
    HOME,
    WHATSAPP,
    SIMILAR,
}
