package app.ads2

/**
 * The app module an ad is shown in; each module has its own ad configuration.
 */
enum class AdModule {
    CLONE,
    SHARE,
    DEFAULT,
    STORAGE,
    CONTACTS,
    BOOKMARK,
    BATTERY,
    NETWORK,
    SCANNER
}
