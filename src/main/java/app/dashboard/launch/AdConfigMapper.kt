/*
 * Converts the account-side Configurations into the ad layer's configuration.Configurations:
 * mediation ads grouped by module, limitation settings, experiments passed through unchanged, and
 * an optional country. Each mediation entry is translated field by field through exhaustive enum
 * mappings. While mapping, every non-empty ad key is also written to the KeyValueStore2 under its
 * mapped format, so after buildConfig the store holds the last key seen for each format.
 */
package app.dashboard.launch

import app.account.Configurations
import app.ads2.Ad
import app.ads2.AdLimitation
import app.ads2.AdModule
import app.ads2.AdType
import app.ads2.AdUnit as AddLinkUiState
import app.ads2.Country
import app.ads2.NetworkKey
import app.storage3.KeyValueStore2

class AdConfigMapper(private val storage: KeyValueStore2) {

    fun buildConfig(configurations: Configurations): configuration.Configurations {
        return configuration.Configurations(
            mapCategories(configurations.mediation), buildSettings(configurations), configurations.experiments,
            mapFallback(configurations)
        )
    }

    /**
     * Copies the three limitation values in the order AdLimitation takes them: action, cacheAd,
     * adBlockTime.
     */
    private fun buildSettings(config: Configurations): AdLimitation {
        return AdLimitation(
            config.adLimitations.action,
            config.adLimitations.cacheAd,
            config.adLimitations.adBlockTime
        )
    }

    private fun mapCategories(mediation: Configurations.Mediation): Map<AdModule, List<Ad>> {
        return mediation.ads.entries.associate { (category, list) ->
            mapCategory(category) to list.map {
                // Empty keys are skipped so they never overwrite a stored key. The store key is
                // the string form of the mapped AdType, so STATIC_INTERSTITIAL and any other
                // source that maps to INTERSTITIAL share one slot, and later ads of a format
                // overwrite earlier ones.
                if (it.key.isNotEmpty()) {
                    // remember the ad unit id per ad format
                    storage.store(mapFormat(it.adType).toString(), it.key)
                }

                // The module stored on the Ad comes from the entry's own adModule, not from the
                // category it is grouped under, so the two can differ.
                Ad(
                    it.key, mapNetwork(it.adNetwork), it.threshold, mapTrigger(it.unit),
                    mapFormat(it.adType), mapCategory(it.adModule)
                )
            }
        }
    }

    private fun mapCategory(adModule: ads.AdModule): AdModule {
        // Each when here is an exhaustive expression with no else branch, so a new source enum
        // value won't compile until it is mapped.
        return when (adModule) {
            ads.AdModule.CLONE -> AdModule.CLONE
            ads.AdModule.SHARE -> AdModule.SHARE
            ads.AdModule.STORAGE -> AdModule.STORAGE
            ads.AdModule.BOOKMARK -> AdModule.BOOKMARK
            ads.AdModule.CONTACTS -> AdModule.CONTACTS
            ads.AdModule.DEFAULT -> AdModule.DEFAULT
            ads.AdModule.NETWORK -> AdModule.NETWORK
            ads.AdModule.BATTERY -> AdModule.BATTERY
        }
    }

    private fun mapFormat(adType: ads.AdType): AdType {
        return when (adType) {
            ads.AdType.BANNER -> AdType.BANNER
            ads.AdType.REWARDED -> AdType.REWARDED
            ads.AdType.NATIVE -> AdType.NATIVE
            // The only renamed format mapping.
            ads.AdType.STATIC_INTERSTITIAL -> AdType.INTERSTITIAL
        }
    }

    private fun mapNetwork(adNetwork: ads.AdNetwork): NetworkKey {
        return when (adNetwork) {
            ads.AdNetwork.ADMOB -> NetworkKey.ADMOB
            ads.AdNetwork.FACEBOOK -> NetworkKey.FACEBOOK
            ads.AdNetwork.TAPPX -> NetworkKey.TAPPX
            ads.AdNetwork.MAX -> NetworkKey.MAX
            ads.AdNetwork.APPODEAL -> NetworkKey.APPODEAL
            ads.AdNetwork.ADMOST -> NetworkKey.ADMOST
        }
    }

    private fun mapTrigger(adUnit: ads.AdUnit): AddLinkUiState {
        return when (adUnit) {
            ads.AdUnit.TIME -> AddLinkUiState.TIME
            // ACTION triggers become CLICK.
            ads.AdUnit.ACTION -> AddLinkUiState.CLICK
        }
    }

    private fun mapFallback(config: Configurations): Country? {
        // A missing country gives null; otherwise isoCode and tier are copied as they are.
        return config.country?.let { Country(it.isoCode, it.tier) }
    }
}
