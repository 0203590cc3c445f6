package com.zalrozo.beam.resources.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.ads2.AdModule
import app.config2.Defaults
import com.zalrozo.beam.resources.activity.xml.BottomBannerView

abstract class BottomBannerActivity : AppCompatActivity() {

    /**
     * Set both ids before onCreate runs, e.g. in a subclass initializer. Id 0 cannot be inflated,
     * and an id missing from the inflated layout fails the non-null lookup below.
     */
    var layoutId: Int = 0
    var containerId: Int = 0
    lateinit var bottomBannerView: BottomBannerView

    open val adPlacement: AdModule
        get() = AdModule.DEFAULT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Create BottomBannerView
        bottomBannerView = BottomBannerView(this)

        val container = bottomBannerView
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        setContentView(container, params)

        // Inflate your layout XML into the BottomBannerView (its inner container)
        layoutInflater.inflate(layoutId, bottomBannerView.containerView, true)

        bottomBannerView.requestLayout()

        val dynamicChild: View = bottomBannerView.containerView.findViewById(containerId)!!

        // Let the concrete Activity build up its dynamic views first
        onContainerReady(savedInstanceState, dynamicChild)

        // Then hand the banner view and placement to the manager,
        // once all children are set up
        bannerManager.handleInsets(bottomBannerView, adPlacement)

    }

    override fun onDestroy() {
        bannerManager.destroyBannerAd()
        super.onDestroy()
    }

    abstract fun onContainerReady(savedInstanceState: Bundle?, dynamicChild: View)

    /**
     * Assign this before onCreate reaches handleInsets, because onDestroy uses it too. An
     * unassigned value throws UninitializedPropertyAccessException.
     */
    lateinit var bannerManager: BannerManager
}
