/*
 * Hosts the network information screen in Compose and chooses between the feature's navigation
 * graph and a permission prompt. The injected fullScreenAdManager fills two roles, a full-screen
 * ad displayer and an ad provider, each reached through its own lazy holder. OnContent builds
 * banner data and reads permission state from the view model. It then renders
 * NetworkInformationApp, whose grant or reject callback either refreshes permissions or closes the
 * activity.
 */
package com.zalrozo.network.information.ui.activity

import com.zalrozo.network.information.ui.activity.Hilt_NetworkInformationActivity as AppActivity
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import ad.controller.AdProvider
import adevent.AdConfigurationEvent
import ad.controller.FullScreenAdManager
import app.ads.banner.BannerData
import app.ads2.AdModule
import app.navigation2.NetworkNavigation
import app.permission.PermissionScreenProvider
import app.permission.EmptyPermissionScreen
import app.source.FullScreenAdDisplayer
import com.zalrozo.permission.api.model.PermissionType
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import window.WindowSize
import app.ui.components3.WindowSizeUtils

/**
 * Activity for the Network Information feature.
 */
@AndroidEntryPoint
class NetworkInformationActivity : AppActivity() {
    /**
     * viewModels() scopes this to the activity, so it survives configuration changes and is
     * created on first access.
     */
    val viewModel: NetworkInformationViewModel
            by viewModels()

    @Inject
    lateinit var fullScreenAdManager: FullScreenAdManager
    /**
     * Both lazies read fullScreenAdManager on first use, so touching them before Hilt injects the
     * field throws. The same object backs both holders.
     */
    private val adManagerHolder: Lazy<FullScreenAdDisplayer> = lazy { fullScreenAdManager }
    private val adProviderHolder: Lazy<AdProvider> = lazy { fullScreenAdManager }
    @Inject
    lateinit var permissionScreenProvider: PermissionScreenProvider

    private fun getAdProviderHolder(): AdProvider {
        return adProviderHolder.value
    }

    private fun getAdManagerHolder(): FullScreenAdDisplayer {
        return adManagerHolder.value
    }

    @Composable
    override fun OnContent(
        savedInstanceState: Bundle?,
        columnScope: ColumnScope
    ) {
        val navController = rememberNavController()
        val windowSizeClass = WindowSizeUtils.rememberWindowSize(this)

        // Collected with the lifecycle, so the flow pauses while the activity is below STARTED.
        // Until the first emission the value is false.
        val networkFeatureEnabled by bannerAdDisplayer.bannerVisibility
            .collectAsStateWithLifecycle(false)

        // The banner shows only when the network feature is on and shouldShowBanner() agrees. This
        // flag comes from the banner source, while the screen choice below uses the view model's
        // value.
        val bannerData = BannerData(
            networkFeatureEnabled && shouldShowBanner,
            adAnalyticsEvent,
            adPlacement,
            impressionEvent,
            adUnitId,
            cacheDuration
        )

        NetworkInformationApp(
            navController = navController,
            windowSizeClass = windowSizeClass,
            requiredPermissions = viewModel.getRequiredPermissions(),
            usagePermissions = viewModel.getUsagePermissions(),
            permissionsGranted = viewModel.getPermissionsGranted(),
            networkFeatureEnabled = viewModel.networkFeatureEnabled,
            bannerData = bannerData,
            adState = getAdProviderHolder().stateFlow,
            onToggle = {
                if (it) {
                    // Re-checking permissions lets a later composition switch to the navigation
                    // graph once the view model reports them granted.
                    viewModel.refreshPermissions()
                } else {
                    // Rejecting the permission prompt ends the activity.
                    finish()
                }
            }
        )
    }

    @Composable
    fun NetworkInformationApp(
        modifier: Modifier = Modifier,
        navController: NavHostController,
        windowSizeClass: WindowSize,
        requiredPermissions: Array<PermissionType>,
        usagePermissions: Array<PermissionType>,
        permissionsGranted: Boolean,
        networkFeatureEnabled: Boolean,
        bannerData: BannerData,
        onToggle: (Boolean) -> Unit,
        adState: Flow<AdConfigurationEvent>,
    ) {
        // Either flag is enough to show the navigation graph. For example, permissionsGranted
        // false with networkFeatureEnabled true still shows it, with showConsent true. Only when
        // both are false does the permission screen appear.
        if (permissionsGranted || networkFeatureEnabled) {
            NetworkNavigation(
                modifier = modifier,
                navController = navController,
                showConsent = networkFeatureEnabled,
                fullScreenAdDisplayer = getAdManagerHolder(),
                permissionScreenProvider = permissionScreenProvider,
                windowSize = windowSizeClass,
                adEvents = adState,
                bannerData = bannerData
            )
        } else {
            // Both callbacks route back through onToggle, so the caller, not this composable,
            // decides what granting and rejecting do.
            EmptyPermissionScreen(
                screenProvider = permissionScreenProvider,
                requiredPermissionTypeArray = requiredPermissions,
                permissionTypeArray = usagePermissions,
                bannerData = bannerData,
                onGranted = { onToggle(true) },
                onRejected = {
                    onToggle(false)
                }
            )
        }
    }

    /**
     * Overrides the base placement; the BannerData built in OnContent carries this module value.
     */
    override val adPlacement: AdModule get() = AdModule.NETWORK
}
