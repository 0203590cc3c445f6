/*
 * Bundles an ad module with an optional tag as one immutable value.
 */
package ad.controller

import app.ads2.AdModule

data class AdContext(
    val adModule: AdModule,
    val adTag: String?)
