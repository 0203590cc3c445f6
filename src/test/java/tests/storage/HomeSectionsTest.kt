package tests.storage

import android.content.Context
import android.content.pm.PackageInfo
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import app.device.TelephonyInfoProvider
import app.di.AppSingletonComponent
import app.media.analysis.MediaGroup
import app.media3.ReminderTimestampStore
import app.media4.MediaEntityMapper
import app.media4.MediaGrouper
import app.packages.PackageChecker
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.WindowCategory
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.melnolia.presentation.home.HomeSectionData
import com.zalrozo.beam.melnolia.presentation.home.HomeStateStore
import com.zalrozo.beam.melnolia.presentation.util.MediaType
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import osversion.OsVersionChecker
import strings.StringResource

@RunWith(RobolectricTestRunner::class)
class HomeSectionsTest {

    /** Biometrics and byte formatting play no part in the sections. */
    private inline fun <reified T> unused(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ ->
        if (m.returnType == Boolean::class.javaPrimitiveType) false else null
    } as T

    @Test
    fun homeListsTheGroupsThatHaveMediaAndTheInstalledMessengers() {
        val app = ApplicationProvider.getApplicationContext<App>()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        val keyValues = (app.component as AppSingletonComponent).keyValueStore()
        val store = HomeStateStore(
            PackageChecker(app, OsVersionChecker()), StringResource(app), keyValues, unused(),
            ReminderTimestampStore(keyValues),
            TelephonyInfoProvider(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager, app.packageManager, app),
            OsVersionChecker(), unused(),
        )
        val mapper = MediaEntityMapper()
        val items = listOf(
            MediaEntity(id = 1, name = "IMG_1.jpg", mediaType = 1, hashValue = "aa"),
            MediaEntity(id = 2, name = "IMG_2.jpg", mediaType = 1, hashValue = "aa"),
            MediaEntity(id = 3, name = "WhatsApp Image 1.jpg", mediaType = 1),
        ).map(mapper::toModel)
        val g = MediaGrouper()
        val groups: List<MediaGroup> = listOf(g.allMedia(items), g.groupDuplicatesByHash(items), g.groupByTime(items),
            g.groupCategories(items), g.groupScreens(items), g.groupSimilar(items), g.groupFlagged(items),
            g.groupDuplicatesByOther(items), g.groupWhatsApp(items), g.groupFavorites(items), g.groupInternalStorage(items))

        val sections = store.buildHomeItems(WindowCategory.MOBILE_PORTRAIT, ExtendedWindowCategory.SM_PORTRAIT,
            emptyList(), groups, false)

        assertEquals(listOf("All media", "Photos", "Apps"), sections.filterIsInstance<HomeSectionData.Header>().map { it.title })
        val cards = sections.filterIsInstance<HomeSectionData.Items>().flatMap { it.items }
        // the three were taken within half an hour, so they are also related
        assertEquals(listOf(MediaType.AllMedia(3), MediaType.DuplicateImages(1), MediaType.RelatedImages(1), MediaType.Whatsapp(1)),
            cards.map { it.mediaType })
        assertEquals(listOf(1L), cards[1].mediaList.map { (it as app.media.analysis.MediaItem).id })
    }
}
