package tests

import android.app.Activity
import app.ads2.AdLimitation
import app.ads2.AdModule
import app.ads2.AdType
import app.ads2.Country
import app.scanner2.ScannerHost
import kotlinx.coroutines.flow.emptyFlow
import ra.AdConfigurationEvent

/** An ad host with no ad activity: no overlay, no preview, and it never allows a full-screen ad. */
val noAds: ScannerHost = object : ScannerHost {
    override fun getOverlay() = emptyFlow<AdConfigurationEvent>()
    override fun getPreview() = emptyFlow<AdConfigurationEvent>()
    override fun attach(host: Activity) = Unit
    override fun isActive() = false
    override fun handleResult(hints: MutableMap<Any?, Any?>?, limitation: AdLimitation?, country: Country?) = false
    override fun onBarcode(module: AdModule?, type: AdType?) = false
    override fun onDismiss(module: AdModule?) = Unit
}
