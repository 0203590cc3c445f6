/*
 * Turns a server configuration response into the app's Configurations model, and a content
 * response into its description text, both inside NetworkRequest wrappers. Both overrides pass
 * Error, Failed and LoadingResult through untouched and transform only Success, whose value is
 * cast to the expected DTO. toConfiguration fills a default for each missing section and hands ads
 * to mapMediation. mapMediation calls toAds per module, and toAds calls toAd per ad format. A
 * module with no ad formats is left out of the map instead of being mapped to an empty list.
 */
package app.mapper

import ads.Ad
import ads.AdModule
import ads.AdNetwork
import ads.AdType
import ads.AdUnit
import app.account.Configurations
import app.account.ModuleType
import com.zalrozo.beam.core.data.network.dto.ConfigurationDto
import com.zalrozo.beam.core.data.network.dto.ContentDto
import com.zalrozo.common.util.NetworkRequest

class ConfigurationMapper : RequestPreprocessor {

    override fun prepareRequest(dto: NetworkRequest<*>): NetworkRequest<*> {
        return when (dto) {
            is NetworkRequest.Error -> {
                dto
            }
            is NetworkRequest.Failed -> {
                dto
            }
            is NetworkRequest.LoadingResult -> {
                dto
            }
            is NetworkRequest.Success -> {
                // The cast throws ClassCastException if a Success carries anything other than a
                // ConfigurationDto; the wrapper returned is a new Success holding Configurations.
                toConfiguration(dto.value as ConfigurationDto)
            }

        }
    }

    override fun finalizeRequest(dto: NetworkRequest<*>): NetworkRequest<*> {
        return when (dto) {
            is NetworkRequest.Error -> {
                dto
            }
            is NetworkRequest.Failed -> {
                dto
            }
            is NetworkRequest.LoadingResult -> {
                dto
            }
            is NetworkRequest.Success -> {
                // Only the description survives as the Success value; the rest of the ContentDto
                // is dropped.
                NetworkRequest.Success((dto.value as ContentDto).description)
            }

        }
    }


    // Extension function for safe insertion
    fun <K, V> MutableMap<K, V>.putIfNotNull(key: K, value: V?) =
        value?.let { put(key, it) }

    /**
     * Each Ad takes its module and format from the caller, while network and unit are resolved
     * from the DTO's raw values through the enums' from functions.
     */
    fun toAd(dto: ConfigurationDto.Mediation.AdDto, adType: AdType, adModule: AdModule): Ad {
        return Ad(
            key = dto.id,
            adNetwork = AdNetwork.from(dto.network),
            threshold = dto.threshold,
            unit = AdUnit.from(dto.unit),
            adType = adType,
            adModule = adModule
        )
    }

    fun toAds(
        dto: ConfigurationDto.Mediation.ModuleAdDto,
        adModule: AdModule
    ): List<Ad>? {
        // Example: banner and rewarded present and the other two null gives two Ads, in the order
        // banner then rewarded. If all four formats are null, the list is empty and takeIf turns
        // it into null, so mapMediation adds no key for that module.
        return listOfNotNull(
            dto.banner?.let { toAd(it, AdType.BANNER, adModule) },
            dto.staticInterstitial?.let { toAd(it, AdType.STATIC_INTERSTITIAL, adModule) },
            dto.rewarded?.let { toAd(it, AdType.REWARDED, adModule) },
            dto.nativeAd?.let { toAd(it, AdType.NATIVE, adModule) }
        ).takeIf { it.isNotEmpty() }
    }

    fun mapMediation(mediation: ConfigurationDto.Mediation): Map<AdModule, List<Ad>> {
        // A module gets a key only when its section exists and toAds found at least one format;
        // defaultModule is stored under AdModule.DEFAULT.
        return buildMap<AdModule, List<Ad>> {
            mediation.clone?.let { putIfNotNull(AdModule.CLONE, toAds(it, AdModule.CLONE)) }
            mediation.share?.let { putIfNotNull(AdModule.SHARE, toAds(it, AdModule.SHARE)) }
            mediation.storage?.let { putIfNotNull(AdModule.STORAGE, toAds(it, AdModule.STORAGE)) }
            mediation.contacts?.let { putIfNotNull(AdModule.CONTACTS, toAds(it, AdModule.CONTACTS)) }
            mediation.network?.let { putIfNotNull(AdModule.NETWORK, toAds(it, AdModule.NETWORK)) }
            mediation.bookmark?.let {
                putIfNotNull(
                    AdModule.BOOKMARK,
                    toAds(it, AdModule.BOOKMARK)
                )
            }
            mediation.battery?.let {
                putIfNotNull(
                    AdModule.BATTERY,
                    toAds(it, AdModule.BATTERY)
                )
            }
            mediation.defaultModule?.let {
                putIfNotNull(
                    AdModule.DEFAULT,
                    toAds(it, AdModule.DEFAULT)
                )
            }
        }
    }

    fun mapExperiments(experiments: ConfigurationDto.Experiments): Map<ModuleType, Map<*, *>> {
        // Each present experiments section is stored as its raw map under a ModuleType, with
        // contactCleaner under CONTACT_CLEANER and others under DEFAULT; absent sections leave no
        // key.
        return buildMap<ModuleType, Map<*, *>> {
            experiments.clone?.let { putIfNotNull(ModuleType.CLONE, it) }
            experiments.share?.let { putIfNotNull(ModuleType.SHARE, it) }
            experiments.storage?.let { putIfNotNull(ModuleType.STORAGE, it) }
            experiments.contactCleaner?.let { putIfNotNull(ModuleType.CONTACT_CLEANER, it) }
            experiments.bookmarks?.let { putIfNotNull(ModuleType.BOOKMARKS, it) }
            experiments.network?.let { putIfNotNull(ModuleType.NETWORK, it) }
            experiments.others?.let { putIfNotNull(ModuleType.DEFAULT, it) }
        }
    }

    fun toConfiguration(dto: ConfigurationDto): NetworkRequest.Success<Configurations> {
        // Missing sections fall back to fixed values: action 0, cacheAd false, adBlockTime 0 taken
        // from the DTO's time field, empty mediation and experiments maps, and intervalMultiplier
        // 1.0. Country is the only field left null when its section is absent.
        return NetworkRequest.Success(
            Configurations(
                adLimitations = Configurations.AdLimitations(
                    action = dto.adLimitations?.action ?: 0,
                    cacheAd = dto.adLimitations?.cacheAd ?: false,
                    adBlockTime = dto.adLimitations?.time ?: 0L
                ),
                mediation = Configurations.Mediation(
                    ads = dto.mediation?.let { mapMediation(it) } ?: emptyMap()
                ),
                experiments = dto
                    .experiments
                    ?.let { mapExperiments(it) } ?: emptyMap(),
                country = dto.country?.let { Configurations.Country(it.isoCode, it.tier) },
                notifications = Configurations.Notifications(
                    intervalMultiplier = dto.notifications?.intervalMultiplier ?: 1.0f
                )
            )
        )
    }

}
