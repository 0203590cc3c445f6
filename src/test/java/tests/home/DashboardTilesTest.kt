package tests.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.dashboard.home.ModuleListProvider
import app.home.model.DashboardItemType
import app.home.model.HomeMultiRowItem
import app.home.model.HomeSingleRowItem
import app.ui.components3.WindowCategory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import strings.StringResource
import theme.color.ColorResolver

@RunWith(RobolectricTestRunner::class)
class DashboardTilesTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val provider = ModuleListProvider(StringResource(context), ColorResolver(context))

    /** The activity each module link opens; apps and documents have no handler in the tree. */
    private val expected = mapOf(
        "clone" to "com.zalrozo.beam.clone.presentation.activity.CloneMainActivity",
        "share" to "com.zalrozo.beam.share.presentation.activity.BravoTixActivity",
        "storage" to "com.zalrozo.beam.melnolia.presentation.activity.StorageActivity",
        "backup-restore" to "com.zalrozo.backup.restore.ui.activity.BackupActivity",
        "bookmarks" to "com.zalrozo.bookmarks.ui.ui.activity.main.BookmarksActivity",
        "qr-scanner" to "com.zalrozo.scanner.ui.activity.ScannerActivity",
        "network_information" to "com.zalrozo.network.information.ui.activity.NetworkInformationActivity",
        "cc" to "com.zalrozo.beam.contactscleaner.activity.ContactsCleanerActivity",
        "battery" to "com.zalrozo.battery.optimizer.ui.activity.BatteryMainActivity",
        "apps" to null,
        "documents" to null,
    )

    private fun resolve(link: String): String? = context.packageManager
        .resolveActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)), 0)?.activityInfo?.name

    @Test
    fun eachTileLinkOpensItsModuleActivity() {
        val links = provider.buildModuleList(WindowCategory.MOBILE_PORTRAIT).map {
            when (it) {
                is HomeSingleRowItem -> it.deeplink
                is HomeMultiRowItem -> it.deeplink
                else -> error("not a tile: $it")
            }
        }
        assertEquals(expected.keys, links.map { it.removePrefix("smarttransfer://module/") }.toSet())
        links.forEach { assertEquals(it, expected[it.removePrefix("smarttransfer://module/")], resolve(it)) }
    }

    @Test
    fun landscapeDropsDocumentsAndTheMapKeysEachTileByType() {
        val landscape = provider.buildModuleList(WindowCategory.TABLET_LANDSCAPE)
        assertEquals(10, landscape.size)
        val map = provider.buildModuleMap(WindowCategory.TABLET_LANDSCAPE)
        map.forEach { (type, item) ->
            assertEquals(type, item.type)
            assertEquals(expected[item.deeplink.removePrefix("smarttransfer://module/")], resolve(item.deeplink))
        }
        assertEquals("Share_view", map.getValue(DashboardItemType.SHARE).event)
    }
}
