/*
 * Builds an ad name string from an ad type and an ad module by joining a short code for each with
 * underscores.
 */
package app.ads5

import adapi.ProfileApi
import app.ads2.AdModule
import app.ads2.AdType

class AdNameFormatter : ProfileApi {

    override fun formatName(adType: AdType, adModule: AdModule): String {
        // There is no else branch, so this when must cover every AdType; a new type will not
        // compile until it is given a code here.
        val typePrefix = when (adType) {
            AdType.BANNER -> "banr"
            AdType.INTERSTITIAL -> "inst"
            AdType.REWARDED -> "rew"
            AdType.NATIVE -> "nat"
        }

        val modulePart = when (adModule) {
            AdModule.CLONE -> "clone"
            AdModule.SHARE -> "share"
            AdModule.DEFAULT -> "default"
            AdModule.STORAGE -> "storage"
            AdModule.CONTACTS -> "cc"
            AdModule.BOOKMARK -> "bookmark"
            AdModule.BATTERY -> "battery"
            AdModule.NETWORK -> "network"
            AdModule.SCANNER -> "scanner"
        }

        // For example, REWARDED with CONTACTS gives "rew_cc_". The result always ends in an
        // underscore.
        return "${typePrefix}_${modulePart}_"
    }
}
