package tests.share

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.zalrozo.beam.share.presentation.activity.BravoTixActivity
import com.zalrozo.beam.share.presentation.activity.ShareTransferActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tests.clickText
import tests.textBounds
import tests.waitForText

/**
 * On a landscape phone the sender's selection (reached from the share's link and its Send) shows its own layout
 * (ContentSelectionScreenLML): once a file is ticked, Review selection stands at the right end beside the files, where
 * the phone's layout centres it below them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h360dp-land")
class ShareSelectionLandscapePhoneTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun reviewSelectionStandsAtTheRightEndBesideTheFiles() {
        phoneWithAPhoto()
        val home = Robolectric.buildActivity(BravoTixActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/share"))).setup().get()
        home.window.decorView.run { waitForText("Continue"); clickText("Continue"); waitForText("Send"); clickText("Send") }
        val send = shadowOf(home).nextStartedActivity
        val root = Robolectric.buildActivity(ShareTransferActivity::class.java, send).setup().get().window.decorView
        root.waitForText("beach.jpg")
        root.clickText("beach.jpg")
        root.waitForText("REVIEW SELECTION")

        val review = root.textBounds("REVIEW SELECTION")
        assertTrue("review $review in a window ${root.width} wide", review.left > root.width / 2)
    }
}
