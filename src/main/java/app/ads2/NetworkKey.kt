package app.ads2

/**
 * The ad network that serves an ad slot, as named in the remote ad configuration.
 */
enum class NetworkKey {
    ADMOB,
    FACEBOOK,
    TAPPX,
    MAX,
    APPODEAL,
    ADMOST,
}
