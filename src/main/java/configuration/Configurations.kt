package configuration

import app.ads2.AdLimitation
import app.ads2.Country

/**
 * Ads and experiments hold untyped values; country may be null.
 */
data class Configurations(
    val ads: Map<String, Any?>,
    val adLimitation: AdLimitation,
    val experiments: Map<String, Any?>,
    val country: Country?
)
