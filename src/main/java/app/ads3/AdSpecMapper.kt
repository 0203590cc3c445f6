/*
 * Turns each list of configured ads into display specs chosen by ad type, keeping the map's keys
 * and list order: banners, full-screen ads (interstitial and rewarded) and native ads each get
 * their own spec.
 */
package app.ads3

import app.ads2.Ad
import app.ads2.AdType
import app.banner.BannerAd
import app.banner.BannerSize
import app.fullscreen.AdConfiguration
import app.nativead.NativeAd

class AdSpecMapper : AdSpecMapping {

    override fun mapAds(
        ads: Map<Any, List<Ad>>
    ): Map<Any, List<Any>> =
        ads.mapValues { (_, adList) ->
            adList.map { ad ->
                when (ad.adType) {
                    AdType.BANNER -> toBannerAd(ad)
                    // Rewarded ads map to the same full-screen configuration as interstitials;
                    // only its copied type field keeps them apart.
                    AdType.INTERSTITIAL,
                    AdType.REWARDED -> toInterstitialAd(ad)
                    AdType.NATIVE -> toNativeAd(ad)
                }
            }
        }

    /**
     * Banners leave out the ad's unit and always get adaptive size.
     */
    fun toBannerAd(ad: Ad): BannerAd {
        return BannerAd(
            key = ad.key,
            network = ad.adNetwork,
            threshold = ad.threshold,
            bannerSize = BannerSize.ADAPTIVE
        )
    }

    fun toInterstitialAd(ad: Ad): AdConfiguration {
        return AdConfiguration(
            type = ad.adType,
            key = ad.key,
            network = ad.adNetwork,
            threshold = ad.threshold,
            unit = ad.unit
        )
    }

    fun toNativeAd(ad: Ad): NativeAd {
        return NativeAd(
            key = ad.key,
            network = ad.adNetwork,
            threshold = ad.threshold,
            unit = ad.unit
        )
    }
}
