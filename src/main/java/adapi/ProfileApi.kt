package adapi

import app.ads2.AdModule
import app.ads2.AdType

/** Names an ad placement from its format and module. */
interface ProfileApi {
    fun formatName(adType: AdType, adModule: AdModule): String
}
