package app.banner

import app.ads2.NetworkKey

/** A banner placement's settings: its key, network, display threshold and size. */
data class BannerAd(
    val key: String,
    val network: NetworkKey,
    val threshold: Long,
    val bannerSize: BannerSize,
)
