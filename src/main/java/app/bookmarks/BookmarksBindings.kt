package app.bookmarks

import ad.controller.AdAnalyticsEvent
import ad.controller.FullScreenAdManager
import ads.AdRepository
import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import app.ads4.AdBlockLimiter
import app.backup2.BookmarkRepository
import app.bookmarks.category.DefaultCategoryConverter
import app.bookmarks.category.FaviconCategoryItemMapper
import app.bookmarks.di.BookmarksModule
import app.bookmarks.mapping.BookmarkMapper
import app.bookmarks.mapping.CategoryMapper
import app.bookmarks.mapping.RandomUuidProvider
import app.bookmarks.ui.BookmarksActivityFieldSetter
import app.categoryitems.CategoryItemMapper
import app.config2.BannerBaseBindings
import app.di.AppSingletonComponent
import app.dialogs2.StringResourceDialogFactory
import app.dispatch3.DispatcherProvider
import app.favicon.FaviconUrlResolver
import app.format3.DateFormatterImpl
import app.home2.DashboardBindings
import app.intents.QrCodeRepository
import app.scanner2.ScannerHost
import app.search2.CategorySearcher
import app.share.ActivityNavigator
import app.time.SystemClock2
import app.ui.subscription.QueryDebouncer
import app.usage.ModuleUsageTracker
import category.ui.CategoryUIItemMapper
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.bookmarks.ui.ui.activity.main.BookmarksActivity
import com.zalrozo.bookmarks.ui.ui.screens.add_category.AddCategoryViewModel
import com.zalrozo.bookmarks.ui.ui.screens.add_link.AddLinkScreenViewModel
import com.zalrozo.bookmarks.ui.ui.screens.category_items.CategoryItemsScreenViewModel
import com.zalrozo.bookmarks.ui.ui.screens.category_list.CategoryListScreenViewModel
import app.fileimport.SystemClipboard
import showcase.ShowCaseChecker
import strings.StringResource

/** The bookmarks module's activity fields and view models, built from the app's singletons (the module's DI). */
object BookmarksBindings {

    private fun app(c: AppSingletonComponent) = c.context().applicationContext as App
    private fun strings(c: AppSingletonComponent) = StringResource(c.context())
    private fun dialogs(c: AppSingletonComponent) = StringResourceDialogFactory(strings(c))
    private fun clipboard(c: AppSingletonComponent) =
        SystemClipboard(c.context().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)

    /** The bookmarks' store over the module's database (DashboardBindings.bookmarksDatabase). */
    private fun repository(c: AppSingletonComponent): BookmarkRepository {
        val module = BookmarksModule()
        val database = DashboardBindings.bookmarksDatabase(c)
        return BookmarkRepository(DispatcherProvider(), module.provideSearchDao(database), module.provideCategoryDao(database),
            module.provideBookmarkDao(database), CategoryMapper(RandomUuidProvider()), BookmarkMapper(RandomUuidProvider()))
    }

    /** The module's full-screen ads (interstitials of the BOOKMARK module). */
    private fun ads(c: AppSingletonComponent): ScannerHost = AdRepository(FullScreenAdManager(DispatcherProvider(),
        app(c).subscriptionRepository, AdAnalyticsEvent(c.analyticsTracker()), app(c), c.keyValueStore(), c.analyticsTracker()),
        AdBlockLimiter(c.keyValueStore(), SystemClock2()))

    @JvmStatic
    fun inject(activity: BookmarksActivity) {
        val c = (activity.application as App).component as AppSingletonComponent
        BookmarksActivityFieldSetter.setCategoryUIMapper(activity, CategoryUIItemMapper(strings(c)))
        BookmarksActivityFieldSetter.setCategoryItemsMapper(activity, CategoryItemMapper(DateFormatterImpl(object : datetime.DateTimeProvider {})))
        BookmarksActivityFieldSetter.setScreenNavigator(activity, ActivityNavigator(activity))
        BookmarksActivityFieldSetter.setFullScreenAdManager(activity, BannerBaseBindings.fullScreenAdManager(activity))
    }

    @JvmStatic
    fun viewModel(c: AppSingletonComponent, type: Class<*>, handle: SavedStateHandle): Any = when (type) {
        CategoryListScreenViewModel::class.java -> CategoryListScreenViewModel(DispatcherProvider(), repository(c),
            QrCodeRepository(c.scannerDatabase()), DefaultCategoryConverter(), CategoryUIItemMapper(strings(c)),
            FaviconCategoryItemMapper(FaviconUrlResolver(DispatcherProvider())), CategorySearcher(CategoryUIItemMapper(strings(c))),
            QueryDebouncer(DispatcherProvider()), app(c).subscriptionRepository, c.experiments(), ModuleUsageTracker(c.keyValueStore()),
            ads(c), dialogs(c), c.analyticsTracker(), ShowCaseChecker(c.context()), clipboard(c), c.keyValueStore(), strings(c), c.contentImporter())
        CategoryItemsScreenViewModel::class.java -> {
            val favicons = FaviconUrlResolver(DispatcherProvider())
            CategoryItemsScreenViewModel(handle, DispatcherProvider(), repository(c), FaviconCategoryItemMapper(favicons), clipboard(c),
                CategorySearcher(CategoryUIItemMapper(strings(c))), QueryDebouncer(DispatcherProvider()), ads(c), dialogs(c),
                c.eventTracker(), c.keyValueStore(), ShowCaseChecker(c.context()), DefaultCategoryConverter(), favicons, strings(c))
        }
        AddLinkScreenViewModel::class.java -> AddLinkScreenViewModel(handle, DispatcherProvider(), repository(c), clipboard(c),
            DefaultCategoryConverter(), ads(c), dialogs(c), strings(c), c.eventTracker(), c.keyValueStore(), ShowCaseChecker(c.context()),
            ModuleUsageTracker(c.keyValueStore()))
        AddCategoryViewModel::class.java -> AddCategoryViewModel(ads(c), strings(c))
        else -> throw IllegalArgumentException(type.name)
    }
}
