/*
 * Hosts the processing step for one contacts feature, all beneath a banner ad. It shows an
 * analyzing view with progress, a completion screen once processing finishes, and a blocking
 * spinner while loading, all read from the view model's state. Navigation commands from the view
 * model's event flow reach the caller's callbacks through ProcessingEventCollector, and its
 * command flow drives an interstitial ad. The feature value picks which background work is
 * observed, as well as the title and description strings. Back presses, continue and dismiss are
 * passed back to the view model as source events or cancelWork calls.
 */
package processing

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ad.controller.ContentWithBannerAd
import adstate.HandleAdState
import app.ads.banner.BannerData
import app.ads2.AdModule
import app.dialog3.IndeterminateProgressDialog
import app.resources.DrawableRes
import app.source.FullScreenAdDisplayer
import app.util.tags.SingletonTag
import com.zalrozo.beam.contactscleaner.ui.processing.ProcessingViewModel
import com.zalrozo.beam.contactscleaner.util.CCFeatures
import gj.AnalyzingScreen
import app.resources3.StringResourceIds
import window.WindowSize

@Composable
fun ProcessingScreenRoot(
    windowSize: WindowSize,
    bannerData: BannerData,
    feature: CCFeatures,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    model: ProcessingViewModel = hiltViewModel(),
    navigate: (Any) -> Unit,
    navigateWithPop: (Any) -> Unit,
    navigateUp: () -> Unit,
) {
    // The cast needs a hosting Activity; if LocalActivity is null, the cast throws.
    val activity = LocalActivity.current as Activity
    val uiState by model.state.collectAsStateWithLifecycle()
    model.commandFlow.HandleAdState(
        fullScreenAdDisplayer,
        activity,
        AdModule.CONTACTS,
        FullScreenAdDisplayer.AdType.INTERSTITIAL_AD
    )

    // Keyed on a constant, so collection starts once when this enters composition and is cancelled
    // when it leaves. Recomposition does not restart it.
    LaunchedEffect(true) {
        model.events.collect(ProcessingEventCollector(navigate, navigateUp, navigateWithPop))
    }

    LaunchedEffect(true) {
        // Only BACKUP_AND_RESTORE observes work by tags; every other feature observes backup work.
        if (feature == CCFeatures.BACKUP_AND_RESTORE)
            model.observeWorkManagerTags(activity)
        else
            model.observeBackupWork(activity)
    }

    // System back does not call cancelWork here. It sends SecondSingletonTag.INSTANCE to
    // onSourceEvent instead.
    BackHandler(
        onBack = {
            model.onSourceEvent(SingletonTag.SecondSingletonTag.INSTANCE)
        }
    )
    ContentWithBannerAd(bannerData = bannerData) {
        Box (
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ){
            // The back click and the trailing lambda both call cancelWork.
            AnalyzingScreen(
                windowSize = windowSize,
                progress = uiState.progress,
                activity = activity,
                titleRes = titleResId(feature),
                descriptionRes = descriptionResId(feature),
                iconRes = DrawableRes.ic_cc_progress_trash,
                onBackClick = {
                    model.cancelWork(activity)
                }
            ) {
                model.cancelWork(activity)
            }
            // Drawn in the same Box over the analyzing view. Continue sends
            // FirstSingletonTag.INSTANCE, while dismiss cancels the work.
            if (uiState.processingCompleted) {
                ProcessingCompletedScreen(windowSize.category,
                    title = stringResource(StringResourceIds.lb_success),
                    description = uiState.completeDialogDescription,
                    onContinueClicked = {
                        model.onSourceEvent(SingletonTag.FirstSingletonTag.INSTANCE)
                    },
                    onDismiss = {
                        model.cancelWork(activity)
                    }
                    )
            }
            // Checked separately from processingCompleted, so the spinner and the completion
            // screen can both be shown.
            if (uiState.loading) {
                IndeterminateProgressDialog()
            }
        }

    }
}

/**
 * Example: MERGE_CONTACT_SCREEN yields please_wait_while_we_merge_your_contacts. The when has no
 * else, so any new CCFeatures entry must be mapped here before this compiles.
 */
private fun descriptionResId(features: CCFeatures) = when (features) {
    CCFeatures.RAW_CONTACTS_SCREEN -> StringResourceIds.lb_processing_description
    CCFeatures.DUPLICATE_CONTACT_SCREEN -> StringResourceIds.lb_deleting_duplicate_contacts_description
    CCFeatures.INCOMPLETE_CONTACT_SCREEN -> StringResourceIds.please_wait_while_we_remove_your_incomplete_contacts
    CCFeatures.MERGE_CONTACT_SCREEN -> StringResourceIds.please_wait_while_we_merge_your_contacts
    CCFeatures.MANUAL_CONTACT_SCREEN -> StringResourceIds.please_wait_while_we_remove_your_unwanted_contacts
    CCFeatures.BACKUP_AND_RESTORE -> StringResourceIds.lb_restoring_contacts_description
}

/**
 * Four deletion features share lb_deleting; only merge and restore have titles of their own.
 */
private fun titleResId(features: CCFeatures) = when (features) {
    CCFeatures.RAW_CONTACTS_SCREEN -> StringResourceIds.lb_deleting
    CCFeatures.DUPLICATE_CONTACT_SCREEN -> StringResourceIds.lb_deleting
    CCFeatures.INCOMPLETE_CONTACT_SCREEN -> StringResourceIds.lb_deleting
    CCFeatures.MERGE_CONTACT_SCREEN -> StringResourceIds.lb_merging
    CCFeatures.MANUAL_CONTACT_SCREEN -> StringResourceIds.lb_deleting
    CCFeatures.BACKUP_AND_RESTORE -> StringResourceIds.lb_restoring
}
