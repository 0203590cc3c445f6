package tests.storage

import androidx.test.core.app.ApplicationProvider
import app.help.ApplicationType
import app.help.HowToProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import strings.StringResource

@RunWith(RobolectricTestRunner::class)
class HowToStepsTest {

    @Test
    fun messengerHowToNamesTheAppsMediaInBothSteps() {
        val steps = HowToProvider(StringResource(ApplicationProvider.getApplicationContext()))
            .getHowToForApp(ApplicationType.TELEGRAM)

        assertEquals(listOf(1, 2), steps.map { it.index })
        assertEquals("Tap any Telegram  media to view it full screen.", steps[0].description)
        assertEquals("Long press any Telegram  media to select it for deletion.", steps[1].description)
    }
}
