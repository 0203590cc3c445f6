package tests.uikit

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.ads2.AdModule
import com.zalrozo.beam.resources.activity.BannerManager
import com.zalrozo.beam.resources.activity.BottomBannerActivity
import com.zalrozo.beam.resources.activity.xml.BottomBannerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BottomBannerActivityTest {

    class Calls : BannerManager {
        val seen = mutableListOf<String>()
        var view: BottomBannerView? = null
        override fun handleInsets(bottomBannerView: BottomBannerView, adPlacement: AdModule) {
            view = bottomBannerView; seen += "insets:$adPlacement"
        }
        override fun destroyBannerAd() { seen += "destroy" }
    }

    class HostActivity : BottomBannerActivity() {
        val calls = Calls()
        var child: View? = null

        init {
            layoutId = android.R.layout.simple_list_item_1
            containerId = android.R.id.text1
            bannerManager = calls
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }

        override fun onContainerReady(savedInstanceState: Bundle?, dynamicChild: View) {
            child = dynamicChild
            calls.seen += "ready"
        }
    }

    @Test
    fun layoutGoesAboveTheBannerAndTheManagerFollowsTheActivity() {
        val controller = Robolectric.buildActivity(HostActivity::class.java).setup()
        val activity = controller.get()

        assertTrue(activity.child is TextView)
        assertSame(activity.bottomBannerView.containerView, activity.child!!.parent)
        assertSame(activity.bottomBannerView, activity.calls.view)
        assertEquals(listOf("ready", "insets:${AdModule.DEFAULT}"), activity.calls.seen)

        controller.destroy()
        assertEquals("destroy", activity.calls.seen.last())
    }
}
