package app.ads2

/**
 * What an ad's threshold counts: elapsed time or user clicks.
 */
enum class AdUnit {
    TIME,
    CLICK
}
