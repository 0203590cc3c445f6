package app.nativead

import app.ads2.AdUnit
import app.ads2.NetworkKey

/** A native ad placement's settings: its key, network, display threshold and ad unit. */
data class NativeAd(
    val key: String,
    val network: NetworkKey,
    val threshold: Long,
    val unit: AdUnit,
)
