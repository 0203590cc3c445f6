package app.ads2

/**
 * Ad formats.
 */
enum class AdType {
    BANNER,
    INTERSTITIAL,
    REWARDED,
    NATIVE
}
