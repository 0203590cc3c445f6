/*
 * Groups the settings read as one configuration: ad limits, ad mediation lists per module,
 * experiment maps keyed by module type, an optional country and notification settings.
 */
package app.account

// Data Models
data class Configurations(
    val adLimitations: AdLimitations,
    val mediation: Mediation,
    val experiments: Map<ModuleType, Map<*, *>>,
    val country: Country?,
    val notifications: Notifications
) {
    data class AdLimitations(
        val action: Int,
        val cacheAd: Boolean,
        val adBlockTime: Long
    )

    data class Mediation(
        val ads: Map<ads.AdModule, List<ads.Ad>>
    )

    data class Country(
        val isoCode: String,
        val tier: String
    )

    data class Notifications(
        val intervalMultiplier: Float
    )
}
