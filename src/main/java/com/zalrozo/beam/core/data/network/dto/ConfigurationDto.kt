/*
 * Moshi-generated adapters turn the JSON configuration payload into nested immutable data classes.
 * The top-level object has five optional sections: ad limitations, ad mediation, notifications,
 * country, and experiments, which is read from the "flags" key. A section whose key is missing
 * becomes null, and country falls back to its null default. Non-null fields inside the nested
 * classes are required, so Moshi fails the parse if one is absent or null.
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A DTO representing the configuration to be used around the app.
 */
@JsonClass(generateAdapter = true)
data class ConfigurationDto(
    @Json(name = "ad_limitations")
    val adLimitations: AdLimitations?,

    @Json(name = "mediation")
    val mediation: Mediation?,

    @Json(name = "notifications")
    val notifications: Notifications?,

    @Json(name = "flags")
    val experiments: Experiments?,

    @Json(name = "country")
    val country: Country? = null

) {
    /**
     * All three fields are non-null, so an "ad_limitations" object must contain action, cache_ad
     * and time.
     */
    @JsonClass(generateAdapter = true)
    data class AdLimitations(

        @Json(name = "action")
        val action: Int,

        @Json(name = "cache_ad")
        val cacheAd: Boolean,

        @Json(name = "time")
        val time: Long
    )

    /**
     * The "code" key fills isoCode, and both values stay raw strings.
     */
    @JsonClass(generateAdapter = true)
    data class Country(
        @Json(name = "code")
        val isoCode: String,

        @Json(name = "tier")
        val tier: String
    )

    /**
     * Each section maps string keys to boolean flags. A section absent from the JSON stays null,
     * not an empty map.
     */
    @JsonClass(generateAdapter = true)
    data class Experiments(
        @Json(name = "clone")
        val clone: Map<String, Boolean>?,

        @Json(name = "share")
        val share: Map<String, Boolean>?,

        @Json(name = "storage")
        val storage: Map<String, Boolean>?,

        @Json(name = "contact_cleaner")
        val contactCleaner: Map<String, Boolean>?,

        @Json(name = "bookmarks")
        val bookmarks: Map<String, Boolean>?,

        @Json(name = "network")
        val network: Map<String, Boolean>?,

        @Json(name = "others")
        val others: Map<String, Boolean>?
    )


    /**
     * Holds one nullable ModuleAdDto per module key, plus the "default" key stored as
     * defaultModule.
     */
    @JsonClass(generateAdapter = true)
    data class Mediation(

        @Json(name = "clone")
        val clone: ModuleAdDto?,

        @Json(name = "share")
        val share: ModuleAdDto?,

        @Json(name = "storage")
        val storage: ModuleAdDto?,

        @Json(name = "contacts")
        val contacts: ModuleAdDto?,

        @Json(name = "bookmark")
        val bookmark: ModuleAdDto?,

        @Json(name = "network")
        val network: ModuleAdDto?,

        @Json(name = "battery")
        val battery: ModuleAdDto?,

        @Json(name = "default")
        val defaultModule: ModuleAdDto?
    ) {

        @JsonClass(generateAdapter = true)
        data class ModuleAdDto(

            @Json(name = "banner")
            val banner: AdDto?,

            @Json(name = "rewarded")
            val rewarded: AdDto?,

            @Json(name = "static_interstitial")
            val staticInterstitial: AdDto?,

            @Json(name = "native")
            val nativeAd: AdDto?
        )

        // Every field is required, threshold is parsed as a Long, and unit is kept as free-form
        // text.
        @JsonClass(generateAdapter = true)
        data class AdDto(

            @Json(name = "id")
            val id: String,

            @Json(name = "network")
            val network: String,

            @Json(name = "threshold")
            val threshold: Long,

            @Json(name = "unit")
            val unit: String

        )
    }

    /**
     * A missing intervalMultiplier becomes null, not zero.
     */
    @JsonClass(generateAdapter = true)
    data class Notifications(

        @Json(name = "intervalMultiplier")
        val intervalMultiplier: Float?
    )

}
