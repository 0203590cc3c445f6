/*
 * Hosts the contacts cleaner screen. onCreate turns the launching intent's action into a
 * NavigationType and hands it to the fetcher view model. OnContent builds the banner settings and
 * passes ContactsCleanerViewModel's permission state into ContactsCleanerApp, which shows either a
 * permission screen or CCNavigation. Each onResume starts a contacts reload on the IO dispatcher.
 */
package com.zalrozo.beam.contactscleaner.activity

import com.zalrozo.beam.contactscleaner.activity.Hilt_ContactsCleanerActivity as AppActivity
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.ads2.AdModule
import app.ads.banner.BannerData
import app.navigation.CCNavigation
import app.share.ActivityNavigator
import app.source.FullScreenAdDisplayer
import app.ui.permission.EmptyPermissionScreen
import com.zalrozo.beam.contactscleaner.viewmodel.ContactsFetcherViewModel
import com.zalrozo.permission.api.model.PermissionType
import contacts.NavigationType
import dagger.hilt.android.AndroidEntryPoint
import ad.controller.AdSlot
import ad.controller.FullScreenAdManager
import javax.inject.Inject
import kotlinx.coroutines.launch
import permission.PermissionScreenProvider
import window.WindowSize
import app.ui.components3.rememberWindowSize
import kotlinx.coroutines.Dispatchers

@AndroidEntryPoint
class ContactsCleanerActivity : AppActivity() {
    /**
     * The adController and adSlot fields are both the same injected fullScreenAdManager, seen
     * through two types. Making them lazy means the lateinit field is read only on first use;
     * reading it before injection would throw UninitializedPropertyAccessException.
     */
    private val adController: FullScreenAdDisplayer by lazy { fullScreenAdManager }

    private val adSlot: AdSlot by lazy { fullScreenAdManager }

    @Inject
    lateinit var fullScreenAdManager: FullScreenAdManager

    @Inject
    lateinit var permissionScreenProvider: PermissionScreenProvider

    @Inject
    lateinit var screenNavigator: ActivityNavigator

    private val fetcherViewModel: ContactsFetcherViewModel by viewModels()
    private val cleanerViewModel: ContactsCleanerViewModel by viewModels()

    override fun onCreate(that: Bundle?) {
        super.onCreate(that)
        // A null or unrecognised action falls through to HOME, so a plain launch opens the home
        // flow, while OPEN_CONTACTS_WITH_SAME_NAME opens SAME_NAME.
        val s: NavigationType = when (intent.action) {
            "com.zalrozo.cc.android.action.OPEN_CONTACTS_WITH_EMPTY_NAME" -> NavigationType.EMPTY_NAME
            "com.zalrozo.cc.android.action.OPEN_CONTACTS_WITH_SAME_NAME" -> NavigationType.SAME_NAME
            else -> NavigationType.HOME
        }
        // CCNavigation later receives this same fetcherViewModel, so the chosen entry point
        // reaches the navigation graph through it.
        fetcherViewModel.updateNavigationType(s)
    }

    @Composable
    override fun OnContent(bundle: Bundle?, columnScope: ColumnScope) {
        // rememberNavController keeps the same controller across recompositions, so the back stack
        // survives state changes.
        val appNavController = rememberNavController()

        val windowSizeMeta = rememberWindowSize(this)

        // The collection starts at false, so the banner stays hidden until the flow emits true,
        // and it shows only while both this value and shouldShowBanner are true.
        val pShouldShowBanner by bannerAdDisplayer.getBannerVisibility().collectAsStateWithLifecycle(false)

        ContactsCleanerApp(
            navController = appNavController,
            windowSizeMeta = windowSizeMeta,
            permissionGranted = cleanerViewModel.permissionGranted,
            contactCleanerEnabled = cleanerViewModel.contactCleanerEnabled,
            requiredPermissions = cleanerViewModel.requiredPermissions,
            optionalPermissions = arrayOf<PermissionType>(),
            bannerData = BannerData(
                showBannerAd = pShouldShowBanner && shouldShowBanner,
                adAnalyticsEvent = adAnalyticsEvent,
                adModule = adPlacement,
                revenueListener = impressionEvent,
                adUnitId = adUnitId,
                refreshIntervalMillis = cacheDuration
            ),
            onRequestPermissionResult = { isGranted ->
                if (isGranted) {
                    // permissionGranted is Compose state, so re-reading it after a grant
                    // recomposes ContactsCleanerApp into CCNavigation.
                    cleanerViewModel.refreshPermission()
                } else {
                    // Rejecting the required permission closes the activity instead of leaving an
                    // unusable screen.
                    finish()
                }
            },
            adSlot = adSlot.stateFlow,
        )
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including the first one right after onCreate, so the contact data
        // is reloaded each time the screen returns to the foreground.
        refreshData()
    }

    override val adPlacement: AdModule get() = AdModule.CONTACTS

    @Composable
    fun ContactsCleanerApp(
        modifier: Modifier = Modifier,
        navController: NavHostController,
        windowSizeMeta: WindowSize,
        requiredPermissions: Array<PermissionType>,
        optionalPermissions: Array<PermissionType>,
        permissionGranted: Boolean,
        contactCleanerEnabled: Boolean,
        bannerData: BannerData,
        onRequestPermissionResult: (Boolean) -> Unit,
        adSlot: kotlinx.coroutines.flow.Flow<*>,
    ) {
        // Ask for access first unless permission is granted or the cleaner was already used
        if (!permissionGranted && !contactCleanerEnabled) {
            EmptyPermissionScreen(
                permissionScreenProvider,
                requiredPermissionTypeArray = requiredPermissions,
                optionalPermissionTypeArray = optionalPermissions,
                bannerData = bannerData,
                onGranted = {
                    onRequestPermissionResult(true) },
                onRejected = {
                    onRequestPermissionResult(false) },
            )
        } else {
            // showConsent receives contactCleanerEnabled, the same flag that can skip the
            // permission screen.
            CCNavigation(
                modifier = modifier,
                navController = navController,
                showConsent = contactCleanerEnabled,
                fullScreenAdDisplayer = adController,
                permissionScreenProvider = permissionScreenProvider,
                windowSize = windowSizeMeta,
                adEvents = adSlot,
                bannerData = bannerData,
                contactsFetcherViewModel = fetcherViewModel,
                screenNavigator = screenNavigator,
            )
        }
    }

    fun refreshData() {
        // The three fetcher calls run in order inside one coroutine, off the main thread.
        // lifecycleScope cancels the coroutine when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            fetcherViewModel.startLoad()
            fetcherViewModel.checkContactCount()
            fetcherViewModel.refreshContactsCount()
        }
    }
}
