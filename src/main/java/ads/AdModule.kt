package ads

/**
 * The module keys of the ad configuration as received.
 */
enum class AdModule {
    CLONE,
    SHARE,
    STORAGE,
    BOOKMARK,
    CONTACTS,
    DEFAULT,
    NETWORK,
    BATTERY
}
