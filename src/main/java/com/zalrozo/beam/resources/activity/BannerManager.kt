package com.zalrozo.beam.resources.activity

import app.ads2.AdModule
import com.zalrozo.beam.resources.activity.xml.BottomBannerView

/**
 * Shows the bottom banner of a [BottomBannerActivity] in its view, fitted to the window insets,
 * and destroys it with the activity.
 */
interface BannerManager {
    fun handleInsets(bottomBannerView: BottomBannerView, adPlacement: AdModule)

    fun destroyBannerAd()
}
