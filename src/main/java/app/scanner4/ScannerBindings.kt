package app.scanner4

import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import ad.controller.AdAnalyticsEvent
import ad.controller.FullScreenAdManager
import ads.AdRepository
import app.ads4.AdBlockLimiter
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import app.fileimport.SystemClipboard
import app.format3.DateFormatterImpl
import app.history.HistoryUiMapper
import app.intents.AndroidIntentBuilder
import app.intents.QrCodeRepository
import app.permission3.PermissionBindings
import app.scanner.components.DeleteDialogFactory
import app.scanner2.ScannerHost
import app.time.SystemClock2
import app.usage.ModuleUsageTracker
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.scanner.ui.ui.consent.ConsentVM
import com.zalrozo.scanner.ui.ui.history.HistoryViewModel
import com.zalrozo.scanner.ui.ui.scanner.ScannerViewModel
import com.zalrozo.scanner.ui.ui.simple.LinksViewModel
import com.zalrozo.scanner.ui.ui.vcard.VCardViewModel
import strings.StringResource
import theme.color.ColorResolver

/** The scanner module's view models, built from the app's singletons (the scanner's DI module). */
object ScannerBindings {

    private fun repository(c: AppSingletonComponent) = QrCodeRepository(c.scannerDatabase())

    /** The scanner's full-screen ads (interstitials of the SCANNER module). */
    private fun adRepository(c: AppSingletonComponent): ScannerHost {
        val app = c.context().applicationContext as App
        val ads = FullScreenAdManager(DispatcherProvider(), app.subscriptionRepository, AdAnalyticsEvent(c.analyticsTracker()),
            app, c.keyValueStore(), c.analyticsTracker())
        return AdRepository(ads, AdBlockLimiter(c.keyValueStore(), SystemClock2()))
    }

    private fun permissions(c: AppSingletonComponent) = PermissionBindings.permissionManager(c.context(), c.appConfiguration())

    @JvmStatic
    fun consentVM(c: AppSingletonComponent) = ConsentVM(permissions(c), c.experiments(), adRepository(c), c.eventTracker())

    @JvmStatic
    fun scannerViewModel(c: AppSingletonComponent, handle: SavedStateHandle) = ScannerViewModel(handle, c.eventTracker(),
        ModuleUsageTracker(c.keyValueStore()), permissions(c), c.keyValueStore(), repository(c))

    @JvmStatic
    fun historyViewModel(c: AppSingletonComponent) = HistoryViewModel(c.eventTracker(),
        HistoryUiMapper(StringResource(c.context()), ColorResolver(c.context()), DateFormatterImpl(object : datetime.DateTimeProvider {})),
        repository(c), DeleteDialogFactory(StringResource(c.context())), DispatcherProvider())

    @JvmStatic
    fun linksViewModel(c: AppSingletonComponent, handle: SavedStateHandle) = LinksViewModel(handle, c.keyValueStore(), adRepository(c),
        StringResource(c.context()), repository(c), AndroidIntentBuilder(c.context()),
        SystemClipboard(c.context().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager), c.eventTracker())

    @JvmStatic
    fun vCardViewModel(c: AppSingletonComponent, handle: SavedStateHandle) = VCardViewModel(handle, c.keyValueStore(), adRepository(c),
        StringResource(c.context()), repository(c), AndroidIntentBuilder(c.context()), c.eventTracker())
}
