/*
 * Renders the screen shown once a transfer completes: a list of optimization items, a close
 * button, a loading dialog and a rate-us sheet, all drawn from the view model's collected uiState.
 * User actions (back press, item taps, close, sheet dismissal) go to the view model as events or
 * calls. The view model answers through two flows: an ad state flow handed to HandleAdState for
 * interstitials, and navigation commands collected here to finish the activity, navigate or launch
 * an intent. The layout branch follows the window's extended category; phone portrait is built
 * inline, and every other category is delegated to a screen that gets the same list and the
 * onEvent callback.
 */
package com.zalrozo.beam.clone.presentation.transferring.completed

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.launch

import app.ads2.AdModule
import adstate.HandleAdState
import app.ads.banner.BannerData
import ad.controller.ContentWithBannerAd
import app.tutorial2.PrimaryButton
import com.zalrozo.common.ui.dialog.compose.shouldCenterText
import components.optimizeDataItem
import app.source.FullScreenAdDisplayer
import transferring.completed.screens.CompleteDataMobileLandscapeScreen
import app.ui.util.NavigationCommand
import app.dialog3.ProgressDialog
import rateus.RateUsBottomSheetContent
import resources.R
import app.clone.navigation.CloneRoute
import com.zalrozo.beam.clone.presentation.transferring.completed.screens.tablet.CompletedDataLTPScreen as CompletedDataLtpScreen
import app.completed.tablet.CompletedDataSTLScreen as CompletedDataStlScreen
import app.completed.tablet.CompletedDataLTLScreen as TabletCompletedScreen
import app.compose.text.ComposeText as AppText
import app.compose.text.TextModel as TextData
import app.compose.text.TextTypeface as TextType
import app.compose.text.FontWeightType as TextWeight
import theme.AppTheme
import app.ui.components3.DefaultSpacer
import app.ui.components3.ExtendedWindowCategory
import windowsize.HeightSpacer
import windowsize.WindowSize

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CompletedDataScreen(
    windowSize: WindowSize,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    bannerData: BannerData,
    viewModel: CompletedDataScreenViewModel = viewModel(),
    navigate: (CloneRoute) -> Unit
) {
    val context = LocalContext.current
    // The non-null cast requires an Activity in composition, so it throws where LocalActivity is
    // null.
    val activity = LocalActivity.current as Activity
    // The state is collected only while the lifecycle is at least STARTED, and each new value
    // recomposes the branches below.
    val uiState by viewModel.uiState().collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    
    // Intercepting back stops the default pop; the view model decides what a back press does.
    BackHandler {
        viewModel.onEvent(OptimizeEvents.BackPressed)
    }

    // Skipping the partially expanded state makes the sheet move only between hidden and expanded,
    // and accepting every value change lets any swipe close it.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { true }
    )

  
    // Interstitial display follows the view model's ad state flow; passing null for onAdDismissed
    // means nothing extra runs here when the ad closes.
    HandleAdState(
        adStateFlow = viewModel.adStateFlow(),
        fullScreenAdDisplayer = fullScreenAdDisplayer,
        activity = activity,
        adModule = AdModule.CLONE,
        adType = FullScreenAdDisplayer.AdType.INTERSTITIAL_AD,
        onAdDismissed = null
    )


    // A constant key starts this collector once for the composable's lifetime, so recompositions
    // do not restart it. It is cancelled when the screen leaves composition.
    LaunchedEffect(key1 = true) {
        viewModel.navigationEvents().collect { navigationCommand ->
            when (navigationCommand) {
                is NavigationCommand.Navigate -> {
                    // A Finish destination closes the whole activity instead of going through the
                    // navigate callback.
                    if (navigationCommand.destination is CloneRoute.Finish) {
                        activity.finish()
                    } else {
                        // The destination is cast to CloneRoute, so any other destination type
                        // throws ClassCastException here.
                        navigate(navigationCommand.destination as CloneRoute)
                    }
                    // The view model is told the command was handled after either Navigate branch;
                    // LaunchIntent commands do not make this call.
                    viewModel.onDismissed()
                }

                is NavigationCommand.LaunchIntent -> {
                    // startActivity throws ActivityNotFoundException if no app can handle the
                    // intent, and nothing here catches it.
                    context.startActivity(navigationCommand.intent)
                }

                else -> Unit
            }
        }
    }

    // Every layout branch is wrapped by the banner container, so the banner shows for all window
    // categories.
    ContentWithBannerAd(bannerData = bannerData) {
        when (windowSize.extendedCategory) {
            ExtendedWindowCategory.SM_PORTRAIT,
            ExtendedWindowCategory.LM_PORTRAIT -> {
                // The Box lets the button bar below be drawn over the bottom of the column instead
                // of after it.
                Box(modifier = Modifier.fillMaxSize()) {
                    Column(modifier = Modifier.padding(AppTheme.dimens.paddingMedium)) {
                        AppText(
                            TextData(
                                text = stringResource(R.string.optimize_phone),
                                type = TextType.H5,
                                weight = TextWeight.BOLD
                            )
                        )
                        DefaultSpacer()
                        AppText(
                            TextData(
                                text = stringResource(R.string.optimize_phone_description),
                                type = TextType.BODY_1,
                                weight = TextWeight.REGULAR,
                                centered = shouldCenterText()
                            )
                        )
                        DefaultSpacer()

                        // The list fills the remaining height. Its bottom content padding lets the
                        // last items scroll up clear of the button bar drawn over them.
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(
                                top = AppTheme.dimens.paddingMedium,
                                bottom = AppTheme.dimens.bottomContentPadding
                            ),
                            verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.paddingMedium)
                        ) {
                            // Items are keyed by position. A tap sends the item's id together with
                            // the current context, so the view model can open the deep link from
                            // it.
                            items(uiState.optimizeDataSetList) { data ->
                                optimizeDataItem(
                                    windowSize = windowSize.extendedCategory,
                                    dataset = data,
                                    onDataItemClick = {
                                        viewModel.onEvent(
                                            OptimizeEvents.OpenDeeplink(data.id, context)
                                        )
                                    }
                                )
                            }
                        }
                        HeightSpacer(AppTheme.dimens.bottomSpacerHeight)
                    }

                    // An opaque background stops list items that scroll beneath the button from
                    // showing through it.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(colorResource(R.color.background))
                            .align(Alignment.BottomCenter)
                    ) {
                        // The minimum width keeps the button from shrinking to its label on narrow
                        // text.
                        PrimaryButton(
                            modifier = Modifier
                                .widthIn(min = AppTheme.dimens.buttonMinWidth)
                                .align(Alignment.BottomCenter)
                                .padding(
                                    top = AppTheme.dimens.paddingMedium,
                                    bottom = AppTheme.dimens.paddingMedium
                                ),
                            text = stringResource(R.string.close),
                            contentPadding = PaddingValues(
                                AppTheme.dimens.buttonHorizontalPadding,
                                AppTheme.dimens.buttonVerticalPadding
                            ),
                            onClick = { viewModel.onCloseClick() }
                        )
                    }
                }
            }

            ExtendedWindowCategory.SM_LANDSCAPE,
            ExtendedWindowCategory.LM_LANDSCAPE -> {
                // Phone landscape gets a separate screen; only the list and the event callback are
                // shared, and the close button is not part of this branch.
                CompleteDataMobileLandscapeScreen(
                    windowSize.extendedCategory,
                    uiState.optimizeDataSetList,
                    viewModel::onEvent
                )
            }

            ExtendedWindowCategory.ST_PORTRAIT,
            ExtendedWindowCategory.LT_PORTRAIT -> {
                // Tablet portrait receives the device type rather than the extended category,
                // unlike the phone landscape and small tablet landscape branches.
                CompletedDataLtpScreen(
                    windowSize.deviceType,
                    uiState.optimizeDataSetList,
                    viewModel::onEvent
                )
            }

            ExtendedWindowCategory.ST_LANDSCAPE -> {
                CompletedDataStlScreen(
                    windowSize.extendedCategory,
                    uiState.optimizeDataSetList,
                    viewModel::onEvent
                )
            }

            ExtendedWindowCategory.LT_LANDSCAPE -> {
                TabletCompletedScreen(
                    windowSize.deviceType,
                    uiState.optimizeDataSetList,
                    viewModel::onEvent
                )
            }
        }
    }

    // The progress dialog is drawn over whichever layout is active for as long as loading is true.
    if(uiState.loading) ProgressDialog()
    // The sheet stays composed while showRateUs is true and leaves only after the view model
    // handles HideRateUs.
    if(uiState.showRateUs){
        RateUsBottomSheetContent(
            windowSize = windowSize.category,
            sheetState = sheetState,
            onDismissClick = {
                // Report the dismissal only once the sheet has finished hiding
                scope.launch { sheetState.hide() }.invokeOnCompletion {
                    // invokeOnCompletion also runs when the hide coroutine is cancelled, so the
                    // visibility check keeps a half-finished hide from being reported as a
                    // dismissal.
                    if (!sheetState.isVisible) {
                        viewModel.onEvent(OptimizeEvents.HideRateUs)
                    }
                }
            }
        )
    }
}
