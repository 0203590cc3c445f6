package ads

/**
 * Ad formats as received in the ad configuration.
 */
enum class AdType {
    BANNER,
    STATIC_INTERSTITIAL,
    REWARDED,
    NATIVE
}
