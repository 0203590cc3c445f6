package mediator

import android.app.Activity
import app.ads2.NetworkKey
import app.fullscreen.AdConfiguration
import app.model.event.AdConfigurationEvent
import consent.ConsentState
import kotlinx.coroutines.flow.Flow

/** Loads and shows each configured ad through the adapter of its network. */
interface AdMediator {
    fun observeErrors(): Flow<AdConfigurationEvent>

    fun observeFallbackErrors(): Flow<AdConfigurationEvent>

    fun loadAd(activity: Activity, configuration: AdConfiguration)

    fun initializeNetworks(activity: Activity, supportedNetwork: Set<NetworkKey>)

    fun loadBanner(activity: Activity, configuration: AdConfiguration)

    fun isNetworkSupported(adNetworks: List<NetworkKey>): Boolean

    fun observeConsent(): Flow<ConsentState?>

    fun showAd(activity: Activity, configuration: AdConfiguration)

    fun showRewardedAd(activity: Activity, configuration: AdConfiguration)
}
