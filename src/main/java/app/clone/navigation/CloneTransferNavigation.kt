package app.clone.navigation

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import adevent.AdConfigurationEvent
import app.ads.banner.BannerData
import app.ads.banner.LoadState
import app.ads.events.bind
import app.navigation.result.ResultBackNavigator
import app.navigation.result.resultBackNavigator
import app.permission.PermissionScreenProvider
import app.receiver.ReceiverConnectionScreen
import app.sender.SenderConnectionScreen
import app.source.FullScreenAdDisplayer
import app.ui.components3.WindowSize
import com.zalrozo.beam.clone.presentation.pending.install_application.InstallApplicationScreen
import com.zalrozo.beam.clone.presentation.pending.install_application.InstallApplicationVM
import com.zalrozo.beam.clone.presentation.receiver.waiting_for_sender.WaitingForSenderScreen
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardScreen
import kotlinx.coroutines.flow.Flow
import permission.PermissionsScreen
import transfer.TransferRole

/**
 * The clone's transfer graph in CloneTransferActivity: the old phone (SOURCE) starts at the sender
 * connection, the new phone (TARGET) at the receiver connection.
 */
@Composable
fun CloneTransferNavigation(
    modifier: Modifier = Modifier,
    navController: NavHostController,
    transferStartRoute: TransferRole,
    permissionScreenProvider: PermissionScreenProvider,
    navigator: FullScreenAdDisplayer,
    windowSizeClass: WindowSize,
    fullScreenAdState: Flow<AdConfigurationEvent>,
    onHandleNativeAd: (String, ViewGroup) -> Unit,
    onDestroyBannerAd: () -> Unit,
    onLoadNativeAd: (String) -> Unit,
    state: LoadState,
    bannerData: BannerData,
    onFinish: () -> Unit
) {
    val startRoute: CloneRoute = when (transferStartRoute) {
        TransferRole.SOURCE -> CloneRoute.SenderConnection
        TransferRole.TARGET -> CloneRoute.ReceiverConnection
    }
    NavHost(navController = navController, startDestination = startRoute, modifier = modifier) {
        composable<CloneRoute.SenderConnection> { entry ->
            SenderConnectionScreen(
                fullScreenAdDisplayer = navigator,
                windowSize = windowSizeClass,
                permissionResultRecipient = entry.permissionResultRecipient(),
                bannerData = bannerData,
                model = hiltViewModel(),
                navigate = { navController.navigate(it) },
                navigateWithPop = { navController.navigateWithPop(it) }
            )
        }
        composable<CloneRoute.ReceiverConnection> {
            ReceiverConnectionScreen(
                windowSize = windowSizeClass,
                fullScreenAdDisplayer = navigator,
                bannerData = bannerData,
                model = hiltViewModel(),
                navigate = { navController.navigate(it) },
                navigateWithPop = { navController.navigateWithPop(it) }
            )
        }
        composable<CloneRoute.WaitingForSender> { entry ->
            WaitingForSenderScreen(
                permissionsResultRecipient = entry.permissionResultRecipient(),
                model = hiltViewModel(),
                fullScreenAdDisplayer = navigator,
                windowSize = windowSizeClass,
                bannerData = bannerData,
                navigate = { navController.navigate(it) }
            )
        }
        composable<CloneRoute.ReceiverTransferring> { entry ->
            ReceiverTransferRoute(fullScreenAdState, navController, windowSizeClass, navigator, bannerData, state,
                onLoadNativeAd, { onLoadNativeAd("cl_native_rec_ad") }, onHandleNativeAd).renderReceiverScreen(this, entry)
        }
        // The old phone's categories, where its connection goes once linked; Send goes on to the sending screen.
        composable<CloneRoute.PrireTor> { entry ->
            SenderDashboardScreen(
                viewModel = hiltViewModel(),
                windowSize = windowSizeClass,
                bannerData = bannerData,
                fullScreenAdDisplayer = navigator,
                permissionsResultRecipient = entry.booleanResultRecipient(CloneRoute.Permission::class),
                customFilesResultRecipient = entry.booleanResultRecipient(CloneRoute.FileExtensionsSelection::class),
                apkSelectionResultRecipient = entry.booleanResultRecipient(CloneRoute.ApkSelection::class),
                navigate = { navController.navigate(it) },
                navigateWithPop = { navController.navigateWithPop(it) }
            )
        }
        senderTransferDestination(fullScreenAdState, navController, windowSizeClass, navigator, bannerData, state, onHandleNativeAd)
        // The received apps to install, where the receiving screen's Install goes (the clone's main graph has it too).
        composable<CloneRoute.InstallApplication> {
            val viewModel = hiltViewModel<InstallApplicationVM>()
            bind(viewModel, fullScreenAdState)
            InstallApplicationScreen(
                windowSize = windowSizeClass,
                navigateUp = { navController.navigateUp() },
                fullScreenAdDisplayer = navigator,
                viewModel = viewModel,
                bannerData = bannerData,
                navigate = { navController.navigate(it) }
            )
        }
        composable<CloneRoute.ReceiverTransferCompleted> { entry ->
            CompletedTransferRoute(fullScreenAdState, navController, windowSizeClass, navigator, bannerData)
                .renderCompletedScreen(this, entry)
        }
        // Type selection is the clone's main screen, below this activity: going there closes the transfer.
        composable<CloneRoute.TypeSelection> { LaunchedEffect(Unit) { onFinish() } }
        permissionDestination(navController, permissionScreenProvider, bannerData)
        apkSelectionDestination(navController, windowSizeClass, bannerData)
        fileExtensionsSelectionDestination(navController, windowSizeClass, bannerData)
        composable<CloneRoute.Subscription>(content = CloneTransferNavigationSingletons.getContent())
    }
}

/** The permission screen, which sends whether the permissions were granted back to the screen below it. */
private fun NavGraphBuilder.permissionDestination(
    navController: NavHostController,
    permissionScreenProvider: PermissionScreenProvider,
    bannerData: BannerData
) {
    composable<CloneRoute.Permission>(typeMap = ListNavTypes.permissionTypeMap) { entry ->
        @Suppress("UNCHECKED_CAST")
        val resultBackNavigator = resultBackNavigator(CloneRoute.Permission::class, NavType.BoolType, navController, entry)
            as ResultBackNavigator<Boolean>
        val args = entry.toRoute<CloneRoute.Permission>()
        PermissionsScreen(
            permissionTypeArray = args.permissionTypeArray.toTypedArray(),
            types = args.otherPermissionTypeArray?.toTypedArray(),
            appType = args.appType,
            resultBackNavigator = resultBackNavigator,
            screenProvider = permissionScreenProvider,
            bannerData = bannerData
        )
    }
}
