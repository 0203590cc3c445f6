/*
 * Holds the ads for each module, the ad limits, the experiment maps for each module and an
 * optional country.
 */
package configuration

import app.ads2.AdLimitation
import app.ads2.Country

data class Configurations(
    val ads: Map<app.ads2.AdModule, List<app.ads2.Ad>>,
    val adLimitation: AdLimitation,
    val experiments: Map<app.account.ModuleType, Map<*, *>>,
    val country: Country?
)
