package app.config3

/**
 * Ad Impression Data Object
 *
 * Data object containing information associated with a displayed ad.
 *
 * @property platform Advertising platform name
 * @property unitName Ad unit name
 * @property format Ad format
 * @property source Ad source
 * @property value Ad impression generated value
 * @property currency Ad impression displayed ad's currency code
 */
data class AdImpression(
    val platform: String,
    val unitName: String,
    val format: String,
    val source: String,
    val value: Double,
    val currency: String
)
