/*
 * Builds the navigation graph for the share-and-transfer flow, with one composable destination per
 * ShareTransferRoute subtype. Each destination gets a Hilt view model scoped to its back stack
 * entry, along with the ad, window size and file-sharing dependencies passed in by the caller.
 * Screens move between destinations through the same NavHostController. Permission checks run on a
 * separate Permission destination that reports a Boolean back through a result channel keyed by
 * the Permission route class and NavType.BoolType. The sender and receiver transfer destinations
 * turn the generic native-ad callbacks into ones bound to a fixed ad unit id per side.
 */
package share.navigation

import android.view.ViewGroup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import app.clone.navigation.ListNavTypes
import app.navigation.result.ResultBackNavigator
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navDeepLink
import androidx.navigation.toRoute

import app.ads.banner.BannerData
import app.ads.banner.LoadState
import adevent.AdConfigurationEvent
import app.ads.handler.HandleAdConfigurationEvent
import app.navigation.result.PermissionResultRecipient
import app.navigation.result.resultBackNavigator
import app.navigation.result.resultRecipient
import app.permission.PermissionScreenProvider
import app.share.FileSharer
import app.source.FullScreenAdDisplayer
import app.ui.components3.WindowSize
import app.connection.ui.ReceiverConnectionScreen

import com.zalrozo.beam.share.presentation.choose_network.ChooseNetworkScreen
import com.zalrozo.beam.share.presentation.choose_network.ChooseNetworkViewModel
import com.zalrozo.beam.share.presentation.connection.receiver.ReceiverConnectionViewModel
import com.zalrozo.beam.share.presentation.connection.sender.SenderConnectionViewModel
import com.zalrozo.beam.share.presentation.sender.selection.ContentSelectionScreen
import com.zalrozo.beam.share.presentation.sender.selection_confirmation.SelectionConfirmationScreen
import com.zalrozo.beam.share.presentation.sender.selection_confirmation.SelectionConfirmationVM
import com.zalrozo.beam.share.presentation.transferring.receiver.ReceiverTransferVM
import com.zalrozo.beam.share.presentation.transferring.sender.SenderTransferVM

import kotlin.reflect.typeOf

import app.dialog2.ReceiverTransferScreen


import app.transfer.sender.SenderTransferScreen
import sender.ui.SenderConnectionScreen
import app.preview2.ImagePreview
import share.receiver.ReceiverConnectionDataUi
import share.transfer.SenderTransferArgs
import sharepermission.PermissionScreen

/**
 * The destination lambdas below capture every parameter, so a new adConfigurationEvent,
 * nativeAdState or bannerData from the caller reaches the destination currently composed when it
 * recomposes; isSender only affects the ChooseNetwork screen.
 */
@Composable
fun ShareTransferNavigation(
    modifier: Modifier = Modifier,
    navController: NavHostController,
    permissionScreenProvider: PermissionScreenProvider,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    fileNavigator: FileSharer,
    windowSize: WindowSize,
    isSender: Boolean,
    startDestination: ShareTransferRoute,
    adConfigurationEvent: AdConfigurationEvent?,
    nativeAdState: LoadState,
    renderNativeAd: (adId: String, adContainer: ViewGroup) -> Unit,
    destroyNativeAd: () -> Unit,
    loadNativeAd: (adUnitId: String) -> Unit,
    bannerData: BannerData,
) {
    // startDestination picks which flow the graph opens on; it must be one of the route types
    // registered in this builder, or NavHost has no destination to show.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier,
        builder = {
            composable<ShareTransferRoute.ContentSelection>(
                deepLinks = listOf(
                    // Reachable through the share action for any content:// item
                    navDeepLink {
                        // An incoming intent has to carry this exact action to match the deep
                        // link; the constant is defined at the bottom of this file.
                        action = SHARE_CONTENT_ACTION
                        // The wildcard accepts any MIME type, so the shared item's type never
                        // decides whether the link matches.
                        mimeType = "*/*"
                        uriPattern = "content://"
                    },
                ),
            ) {
                // Results from the Permission destination come back through this recipient. It
                // passes the same Permission::class and NavType.BoolType pair that resultBackNavigator is
                // given in the Permission destination below, so both sides refer to one result
                // channel.
                @Suppress("UNCHECKED_CAST")
                val resultRecipient: PermissionResultRecipient =
                    resultRecipient(it, ShareTransferRoute.Permission::class, NavType.BoolType) as PermissionResultRecipient
                // ContentSelection resolves no view model and handles no ad configuration event
                // here, unlike every destination after it except Permission and ImagePreview.
                ContentSelectionScreen(
                    navController = navController,
                    fileNavigator = fileNavigator,
                    resultRecipient = resultRecipient,
                    windowSize = windowSize,
                    bannerData = bannerData,
                )
            }
            composable<ShareTransferRoute.ConfirmContentSelection> {
                // hiltViewModel called inside a NavHost destination scopes the view model to this
                // back stack entry, so it survives recomposition and configuration changes and is
                // cleared when the entry is popped.
                val viewModel = hiltViewModel<SelectionConfirmationVM>()
                // Runs on every composition of this destination with the caller's current event,
                // which may be null; the same call is repeated for each destination that owns a
                // view model.
                viewModel.HandleAdConfigurationEvent(adConfigurationEvent = adConfigurationEvent)

                SelectionConfirmationScreen(
                    navController = navController,
                    fileNavigator = fileNavigator,
                    fullScreenAdDisplayer = fullScreenAdDisplayer,
                    vm = viewModel,
                    windowSize = windowSize,
                    bannerData = bannerData,
                )
            }
            composable<ShareTransferRoute.ChooseNetwork> {
                val viewModel = hiltViewModel<ChooseNetworkViewModel>()
                viewModel.HandleAdConfigurationEvent(adConfigurationEvent = adConfigurationEvent)

                // The suppression covers the unchecked cast of the generic recipient to
                // PermissionResultRecipient in the argument list below, which uses the same
                // Permission and BoolType key as ContentSelection.
                @Suppress("UNCHECKED_CAST")
                ChooseNetworkScreen(
                    navController = navController,
                    model = viewModel,
                    permissionResultRecipient = resultRecipient(it, ShareTransferRoute.Permission::class, NavType.BoolType) as PermissionResultRecipient,
                    fullScreenAdDisplayer = fullScreenAdDisplayer,
                    showInAppReviewDialog = isSender,
                    windowSize = windowSize,
                    bannerData = bannerData,
                )
            }
            composable<ShareTransferRoute.SenderConnection> {
                val viewModel = hiltViewModel<SenderConnectionViewModel>()
                viewModel.HandleAdConfigurationEvent(adConfigurationEvent = adConfigurationEvent)

                // SenderConnection also listens on the Permission/BoolType channel, so a Boolean
                // posted by the Permission destination is read here through the same key.
                SenderConnectionScreen(
                    navController = navController,
                    fullScreenAdDisplayer = fullScreenAdDisplayer,
                    windowSize = windowSize,
                    permissionResultRecipient = resultRecipient(it, ShareTransferRoute.Permission::class, NavType.BoolType) as PermissionResultRecipient,
                    model = viewModel,
                    bannerData = bannerData,
                )
            }
            composable<ShareTransferRoute.ReceiverConnection> {
                // No resultRecipient is created for this destination, so permission results are
                // not collected while ReceiverConnection is shown.
                val viewModel = hiltViewModel<ReceiverConnectionViewModel>()
                viewModel.HandleAdConfigurationEvent(adConfigurationEvent = adConfigurationEvent)

                ReceiverConnectionScreen(
                    navController = navController,
                    windowSize = windowSize,
                    fullScreenAdDisplayer = fullScreenAdDisplayer,
                    model = viewModel,
                    bannerData = bannerData,
                )
            }
            composable<ShareTransferRoute.SenderTransfer>(
                typeMap = mapOf(typeOf<SenderTransferArgs>() to NavTypes.nonNullNavType),
            ) {
                // The typeMap above lets type-safe navigation encode and decode the route's
                // SenderTransferArgs field; without an entry for that custom type, registering the
                // route fails at runtime.
                val viewModel = hiltViewModel<SenderTransferVM>()
                viewModel.HandleAdConfigurationEvent(adConfigurationEvent = adConfigurationEvent)

                SenderTransferScreen(
                    navController = navController,
                    fullScreenAdDisplayer = fullScreenAdDisplayer,
                    fileNavigator = fileNavigator,
                    viewModel = viewModel,
                    windowSize = windowSize,
                    nativeAdState = nativeAdState,
                    bannerData = bannerData,
                    loadNativeAd = remember(loadNativeAd) {
                        {
                            // Keying remember on loadNativeAd keeps one wrapper lambda across
                            // recompositions and rebuilds it only when the caller passes a
                            // different function; the wrapper fixes the sender ad unit id, which
                            // differs from the receiver one used below.
                            loadNativeAd("sr_native_snd_ad")
                        }
                    },
                    destroyNativeAd = destroyNativeAd,
                    renderNativeAd = remember(renderNativeAd) {
                        { nativeAdLayout: ViewGroup ->
                            renderNativeAd("sr_native_snd_ad", nativeAdLayout)
                        }
                    },
                )
            }
            composable<ShareTransferRoute.ReceiverTransfer>(
                typeMap = mapOf(typeOf<ReceiverConnectionDataUi?>() to NavTypes.nullableNavType),
            ) {
                // The typeMap key here is the nullable type because the lookup matches the exact
                // KType of the route's field, so the mapping applies only while that field is
                // declared as ReceiverConnectionDataUi?.
                val viewModel = hiltViewModel<ReceiverTransferVM>()
                viewModel.HandleAdConfigurationEvent(adConfigurationEvent = adConfigurationEvent)

                @Suppress("UNCHECKED_CAST")
                ReceiverTransferScreen(
                    navController = navController,
                    fileNavigator = fileNavigator,
                    fullScreenAdDisplayer = fullScreenAdDisplayer,
                    permissionResultRecipient = resultRecipient(it, ShareTransferRoute.Permission::class, NavType.BoolType) as PermissionResultRecipient,
                    vm = viewModel,
                    windowSize = windowSize,
                    nativeAdState = nativeAdState,
                    bannerData = bannerData,
                    loadNativeAd = remember(loadNativeAd) {
                        {
                            // Same wrapping as on the sender side but with the receiver ad unit
                            // id; destroyNativeAd is passed through unwrapped because it takes no
                            // id.
                            loadNativeAd("sr_native_rec_ad")
                        }
                    },
                    destroyNativeAd = destroyNativeAd,
                    renderNativeAd = remember(renderNativeAd) {
                        { nativeAdLayout: ViewGroup ->
                            renderNativeAd("sr_native_rec_ad", nativeAdLayout)
                        }
                    },
                )
            }
            composable<ShareTransferRoute.Permission>(typeMap = ListNavTypes.permissionTypeMap) { navBackStackEntry ->
                @Suppress("UNCHECKED_CAST")
                val resultBackNavigator =
                    resultBackNavigator(
                        ShareTransferRoute.Permission::class,
                        NavType.BoolType,
                        navController = navController,
                        navBackStackEntry = navBackStackEntry,
                    ) as ResultBackNavigator<Boolean>
                // toRoute rebuilds the Permission route from the entry's arguments, relying on the
                // same permissionTypeMap the destination was registered with so the list fields
                // decode back to their typed values.
                val route = navBackStackEntry.toRoute<ShareTransferRoute.Permission>()
                // The screen gets the Boolean-result navigator and the decoded route fields; its
                // outcome reaches the waiting destination through the Permission/BoolType channel
                // instead of a return value.
                PermissionScreen(
                    permissionTypes = route.permissionTypes,
                    permissionsList = route.otherPermissionTypes,
                    type = route.appType,
                    resultBackNavigator = resultBackNavigator,
                    screenProvider = permissionScreenProvider,
                    bannerData = bannerData,
                )
            }
            composable<ShareTransferRoute.ImagePreview> {
                // The image path arrives as a route argument and is decoded from this entry.
                val route = it.toRoute<ShareTransferRoute.ImagePreview>()
                // The bound navigateUp reference serves as the back action, so closing the preview
                // returns to the screen that opened it.
                ImagePreview(route.path, bannerData, navController::navigateUp)
            }
        },
    )
}

/**
 * Private to this file, so any component that fires the share intent has to use this same string
 * for the ContentSelection deep link to match.
 */
private const val SHARE_CONTENT_ACTION = "com.zalrozo.share.android.action.CONTENT_SHARED"
