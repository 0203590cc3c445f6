/*
 * Immutable value bundling an ad's key, network, threshold, unit, type and module.
 */
package ads

data class Ad(
    val key: String,
    val adNetwork: AdNetwork,
    val threshold: Long,
    val unit: AdUnit,
    val adType: AdType,
    val adModule: AdModule,
)
