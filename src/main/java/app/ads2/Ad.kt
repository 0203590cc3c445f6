/*
 * Immutable value describing one ad by its key, network, unit, type, module and threshold.
 */
package app.ads2

data class Ad(
    val key: String,
    val adNetwork: NetworkKey,
    val threshold: Long,
    val unit: AdUnit,
    val adType: AdType,
    val adModule: AdModule
)
