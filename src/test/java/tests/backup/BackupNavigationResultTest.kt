package tests.backup

import androidx.navigation.NavOptionsBuilder
import app.nav.common.DialogResult
import app.navigation.scope.NavScope
import app.navigation6.Labeled
import app.ui2.Destination
import com.zalrozo.backup.restore.ui.ui.desktop.paired.PairedDeviceEventCollector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class BackupNavigationResultTest {

    private val calls = mutableListOf<String>()

    private val navigator = object : NavScope {
        override fun navigate(route: String, shouldCheckResumed: Boolean, builder: (NavOptionsBuilder) -> Unit) {
            calls += "navigate $route"
        }

        override fun navigateTo(direction: Labeled, shouldCheckResumed: Boolean, builder: (NavOptionsBuilder) -> Unit) {
            calls += "to ${direction.label}"
        }

        override fun navigateUp(): Boolean = true.also { calls += "up" }

        override fun popBackStack(): Boolean = true.also { calls += "back" }
    }

    @Test
    fun aPopupDestinationLeavesTheScreenBeforeOpeningAndBackGoesUp() = runBlocking {
        val collector = PairedDeviceEventCollector(navigator)

        collector.emit(DialogResult.Navigate(Destination(Labeled { "menu" }, popup = true)))
        collector.emit(DialogResult.Navigate(Destination(Labeled { "devices" })))
        collector.emit(DialogResult.Back)
        collector.emit(DialogResult.None)

        assertEquals(listOf("up", "navigate menu", "navigate devices", "up"), calls)
    }
}
