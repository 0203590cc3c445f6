package app.ads3

import app.ads2.Ad

/** Turns the configured ads of each placement into the settings of their ad formats. */
interface AdSpecMapping {
    fun mapAds(ads: Map<Any, List<Ad>>): Map<Any, List<Any>>
}
