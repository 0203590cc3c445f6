package app.ads4

import app.ads2.AdLimitation

/** Whether the ad limit of the configuration keeps ads from showing for now. */
interface AdBlockChecker {
    fun isBlocked(): Boolean
    fun isLimitActive(): Boolean
    fun recordAdShown()
    fun setAdLimitation(adLimitation: AdLimitation)
}
