package app.fullscreen

import app.ads2.AdType
import app.ads2.AdUnit
import app.ads2.NetworkKey

/**
 * The settings of one full-screen ad: its format, unit key, network and how often it may show
 * ([threshold] counted in [unit]).
 */
data class AdConfiguration(
    val type: AdType,
    val key: String,
    val network: NetworkKey,
    val threshold: Long,
    val unit: AdUnit
)
