package app.ads2

/**
 * The configured cap on full-screen ads: after [maxCount] ads, ads are blocked for
 * [blockTimeMillis]. [cacheAd] tells whether an ad is loaded ahead of time. A [maxCount] of 0 or
 * less turns the cap off.
 */
data class AdLimitation(
    val maxCount: Int,
    val cacheAd: Boolean,
    val blockTimeMillis: Long
) {
    fun isEnabled(): Boolean = maxCount > 0

    fun maxShowCount(): Int = maxCount

    fun blockDurationMillis(): Long = blockTimeMillis
}
