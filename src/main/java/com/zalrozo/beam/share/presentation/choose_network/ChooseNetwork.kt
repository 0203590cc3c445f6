/*
 * Shows the screen where the user picks a remote or nearby share, and links it to a view model
 * that owns the state, dialogs and commands. Button taps go through a throttle and then two
 * callbacks: one records the choice in saveable local state, the other sends it to the view model.
 * The recorded choice is sent again when a permission screen returns a granted result. A single
 * collector on the model's events carries out navigation, back handling and intent launches. Ad
 * handling listens to a separate command flow.
 */
package com.zalrozo.beam.share.presentation.choose_network

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import adstate.HandleAdState
import adplacement.AdPlacement
import apptheme.AppTheme
import ad.controller.ContentWithBannerAd
import app.ads.banner.BannerData
import chooser.ChooseNetworkUiState
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet
import app.transfer.expanded.ShareTypeExpanded
import app.source.FullScreenAdDisplayer
import app.text.compose.IntroShowcase
import kotlinx.coroutines.flow.collectLatest
import transfer.medium.ShareTypeMedium
import app.navigation.result.ResultState as PermissionNavResult
import app.navigation.result.PermissionResultRecipient
import app.dialog.screens.PopupScreen as PopupDialog
import app.dialog3.ProgressDialog
import shareres.R
import app.activation.dialog.ActivationCodeDialog
import app.activation.dialog.PurchaseDataDialog as InfoDialog
import app.showcase.ShowcaseState
import app.compose.text.ComposeText as StyledText
import app.compose.text.TextModel
import app.ui.components3.ContentLayoutWithNavBar
import app.compose.text.TextStyle
import textui.TextWeight
import uicomponents.NavItem
import app.ui.components3.ExtendedWindowCategory
import com.zalrozo.beam.share.presentation.choose_network.ShareIntent as ChooseNetworkEvents
import com.zalrozo.beam.share.presentation.choose_network.ShareDialogState as ChooseNetworkDialog
import app.ui.components3.VerticalSpacer
import uicomponents.WindowCategory
import uicomponents.WindowSize
import app.ui.util.ActionThrottler
import app.ui.util.NavigationCommand

@Composable
fun ChooseNetworkScreen(
    navController: NavController,
    model: ChooseNetworkViewModel = hiltViewModel(),
    permissionResultRecipient: PermissionResultRecipient,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    showInAppReviewDialog: Boolean = true,
    windowSize: WindowSize,
    bannerData: BannerData
) {
    // Keyed on a constant, so this runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(true) {
        model.setSenderMode(showInAppReviewDialog)
    }

    // Last share type event, replayed once the permission has been granted
    var pendingEvent by rememberSaveable(stateSaver = pendingEventSaver) {
        // Starts as ShareRemotely, so a granted permission with no tap recorded yet replays a
        // remote share.
        mutableStateOf<ChooseNetworkEvents>(ChooseNetworkEvents.ShareRemotely)
    }
    val state by model.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The cast throws if no Activity is present, so the screen must be hosted in an Activity.
    val activity = LocalActivity.current as Activity

    // Only a Value result holding true replays the stored choice; a false value or any other
    // result type is ignored.
    permissionResultRecipient.onNavResult { navResult ->
        if (navResult is PermissionNavResult.Value && navResult.value) {
            model.handleIntent(pendingEvent)
        }
    }

    // The ad helper gets commandFlow, not events, so ad commands and navigation commands are
    // handled by separate collectors.
    model.commandFlow.HandleAdState(
        fullScreenAdDisplayer,
        activity,
        AdPlacement.SHARE,
        FullScreenAdDisplayer.AdType.INTERSTITIAL_AD,
        false,
        null
    )

    // collectLatest would cancel an unfinished handler when a new command arrives, but every
    // branch here runs without suspending, so commands are handled one after another.
    LaunchedEffect(true) {
        model.events.collectLatest { command ->
            when (command) {
                is NavigationCommand.Navigate -> {
                    navController.navigate(command.destination!!)
                    // The reset is sent only after navigate has returned, so it always follows the
                    // navigation it belongs to.
                    model.handleIntent(ChooseNetworkEvents.ResetReplayCache)
                }

                is NavigationCommand.NavigateBack -> {
                    // Inside the app's navigation pop the screen, otherwise close the activity
                    if (showInAppReviewDialog) navController.popBackStack() else activity.finish()
                }

                is NavigationCommand.LaunchIntent -> {
                    context.startActivity(command.intent)
                }

                else -> Unit
            }
        }
    }

    // The intro showcase wraps the whole content, and its completion callback reports
    // ScreenIntroCompleted so the model can update showScreenIntro.
    ContentWithBannerAd(bannerData = bannerData) {
        IntroShowcase(
            state.showScreenIntro,
            { model.handleIntent(ChooseNetworkEvents.ScreenIntroCompleted) },
            state.showcaseState
        ) {
            // Every intent goes to the model, but only the button-section intents also pass
            // through onSecondaryActionClick and overwrite pendingEvent.
            ChooseNetworkScreenContent(
                uiState = state,
                showcaseState = state.showcaseState,
                showInAppReviewDialog = showInAppReviewDialog,
                windowCategory = windowSize.category,
                extendedCategory = windowSize.extendedCategory,
                onPrimaryActionClick = model::handleIntent,
                onSecondaryActionClick = { pendingEvent = it },
            )
        }
    }

    // Reads the model's single dialogState, so at most one of these dialogs is shown, and null
    // shows none.
    when (val dialog = model.dialogState) {
        is ChooseNetworkDialog.ActivationCode -> ActivationCodeDialog(
            windowSize,
            dialog.code,
            dialog.state,
            { model.handleIntent(ChooseNetworkEvents.ActivationCodeSubmitted(it)) },
            { model.handleIntent(ChooseNetworkEvents.DismissBottomSheet) }
        )

        is ChooseNetworkDialog.Popup -> PopupDialog(dialog.configuration) { result ->
            model.handleIntent(ChooseNetworkEvents.PopupResultReceived(activity, result))
        }

        is ChooseNetworkDialog.PurchaseData -> InfoDialog(
            windowSize,
            dialog.subTitle,
            dialog.purchasedData,
            dialog.price,
            { model.handleIntent(ChooseNetworkEvents.DismissBottomSheet) },
            { _ -> model.handleIntent(ChooseNetworkEvents.ActivityAttached(activity)) }
        )

        // With no dialog set, nothing is drawn here.
        null -> Unit
    }
}

/**
 * Saves a Boolean that is true only for ShareNearBy, and restores true as ShareNearBy and false as
 * ShareRemotely. For example, ShareRemotely saves as false and restores as ShareRemotely. Any
 * other event would also restore as ShareRemotely.
 */
private val pendingEventSaver = Saver<ChooseNetworkEvents, Boolean>(
    save = { it == ChooseNetworkEvents.ShareNearBy },
    restore = { if (it) ChooseNetworkEvents.ShareNearBy else ChooseNetworkEvents.ShareRemotely }
)

@Composable
private fun ChooseNetworkScreenContent(
    uiState: ChooseNetworkUiState,
    showcaseState: ShowcaseState,
    showInAppReviewDialog: Boolean,
    windowCategory: WindowCategory,
    extendedCategory: ExtendedWindowCategory,
    onPrimaryActionClick: (ChooseNetworkEvents) -> Unit,
    onSecondaryActionClick: (ChooseNetworkEvents) -> Unit
) {
    // The how-to item and the back arrow only send ShowIntro and BackPress; what happens next is
    // decided by the model through its events.
    ContentLayoutWithNavBar(
        modifier = Modifier,
        title = stringResource(R.string.share),
        extendedCategory = extendedCategory,
        howToItem = NavItem(
            onClick = { onPrimaryActionClick(ChooseNetworkEvents.ShowIntro) }
        ),
        onBackClick = { onPrimaryActionClick(ChooseNetworkEvents.BackPress) }
    ) {
        // true asks how the user wants to transfer, false asks how they want to receive.
        StyledText(
            TextModel(
                stringResource(
                    if (showInAppReviewDialog) R.string.how_do_you_to_transfer else R.string.how_do_you_to_receive
                ),
                TextStyle.H5,
                TextWeight.BOLD
            )
        )
        VerticalSpacer()
        // The choice is stored before it is sent to the model, so if handling it leads to a
        // permission round trip, the replay in onNavResult sees this tap and not an older one.
        ChooseNetworkButtonsSection(
            uiState = uiState,
            showcaseState = showcaseState,
            showInAppReviewDialog = showInAppReviewDialog,
            windowCategory = windowCategory,
            onIntent = {
                onSecondaryActionClick(it)
                onPrimaryActionClick(it)
            }
        )
        VerticalSpacer()
    }

    // The progress dialog and the bottom sheet are driven by uiState, not by dialogState, so
    // either can appear alongside one of the dialogs above.
    if (uiState.showProgress) {
        ProgressDialog()
    }

    uiState.dialogConfiguration?.let { configuration ->
        CustomBottomSheet(
            windowCategory = windowCategory,
            dialogConfiguration = configuration
        )
    }
}

@Composable
private fun ChooseNetworkButtonsSection(
    uiState: ChooseNetworkUiState,
    showcaseState: ShowcaseState,
    showInAppReviewDialog: Boolean,
    windowCategory: WindowCategory,
    onIntent: (ChooseNetworkEvents) -> Unit
) {
    // remember keeps one throttler across recompositions, so all six button callbacks below share
    // the same interval state.
    val throttle = remember { ActionThrottler(1000L) }
    // Portrait categories use the medium layout, and tablets add the theme's horizontal padding.
    // Both landscape categories use the expanded layout, which takes the same flag as isShareType.
    when (windowCategory) {
        WindowCategory.MOBILE_PORTRAIT -> ShareTypeMedium(
            isShare = showInAppReviewDialog,
            uiState = uiState,
            showcaseState = showcaseState,
            onRemote = {
                throttle.runIfIntervalElapsed {
                    // Each tap is wrapped in runIfIntervalElapsed, so taps the throttler rejects
                    // are dropped instead of queued.
                    onIntent(ChooseNetworkEvents.ShareRemotely)
                }
            },
            onNearBy = {
                throttle.runIfIntervalElapsed {
                    onIntent(ChooseNetworkEvents.ShareNearBy)
                }
            }
        )

        WindowCategory.TABLET_PORTRAIT -> ShareTypeMedium(
            modifier = Modifier.padding(horizontal = AppTheme.dimensions.screenHorizontalPadding),
            isShare = showInAppReviewDialog,
            uiState = uiState,
            showcaseState = showcaseState,
            onRemote = {
                throttle.runIfIntervalElapsed {
                    onIntent(ChooseNetworkEvents.ShareRemotely)
                }
            },
            onNearBy = {
                throttle.runIfIntervalElapsed {
                    onIntent(ChooseNetworkEvents.ShareNearBy)
                }
            }
        )

        // Landscape sends the same two intents as the portrait layouts, so only the layout differs
        // between window categories.
        WindowCategory.MOBILE_LANDSCAPE, WindowCategory.TABLET_LANDSCAPE -> ShareTypeExpanded(
            uiState = uiState,
            showcaseState = showcaseState,
            isShareType = showInAppReviewDialog,
            onRemote = {
                throttle.runIfIntervalElapsed {
                    onIntent(ChooseNetworkEvents.ShareRemotely)
                }
            },
            onNearBy = {
                throttle.runIfIntervalElapsed {
                    onIntent(ChooseNetworkEvents.ShareNearBy)
                }
            }
        )
    }
}
