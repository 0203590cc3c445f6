package com.zalrozo.beam.clone.presentation.typeselection

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ad.controller.ContentWithBannerAd
import app.ads.banner.BannerData
import app.navigation.result.PermissionResultRecipient
import app.navigation.result.ResultState
import app.text.compose.IntroShowcase
import app.typeselection.TypeSelectionLMLScreen
import app.typeselection.TypeSelectionLMPScreen
import app.typeselection.screens.TypeSelectionLTLScreen
import app.typeselection.screens.TypeSelectionLTScreen
import app.typeselection.screens.TypeSelectionSTLScreen
import app.typeselection.screens.TypeSelectionSTPScreen
import app.typeselection.typeSelectionSmlScreen
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.WindowSize
import app.ui.theme2.LocalDeviceType
import app.ui.util.NavigationCommand
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet

/**
 * The clone's role choice (old phone sends, new phone receives) in the layout of the window's
 * size, with its intro, dialogs and the commands of its view model: another activity is started,
 * a route is navigated to (the permission screen, pending tasks) or the activity is left. Once
 * the permission screen reports the permissions granted, receiving is tried again.
 */
@Composable
fun TypeSelectionScreen(
    windowSize: WindowSize,
    bannerData: BannerData,
    navigateToPermission: (Any) -> Unit,
    backStackResultRecipient: PermissionResultRecipient,
    viewModel: TypeSelectionViewModel = hiltViewModel(),
) {
    val activity = LocalActivity.current as Activity
    val context = LocalContext.current
    val networkState by viewModel.state.collectAsStateWithLifecycle()
    val buttonState by viewModel.uiState.collectAsStateWithLifecycle()

    val lifecycle = LocalLifecycleOwner.current.lifecycle
    DisposableEffect(lifecycle, viewModel) {
        lifecycle.addObserver(viewModel)
        onDispose { lifecycle.removeObserver(viewModel) }
    }

    backStackResultRecipient.onNavResult { result ->
        if (result is ResultState.Value && result.value) {
            viewModel.handleEvent(TypeSelectionAction.LaunchWithContext(context))
        }
    }

    LaunchedEffect(viewModel) {
        viewModel.events.collect { command ->
            when (command) {
                is NavigationCommand.LaunchIntent -> context.startActivity(command.intent)
                is NavigationCommand.Navigate -> command.destination?.let(navigateToPermission)
                is NavigationCommand.NavigateBack -> activity.finish()
                else -> Unit
            }
        }
    }

    val onEvent: (TypeSelectionAction) -> Unit = viewModel::handleEvent
    ContentWithBannerAd(bannerData = bannerData) {
        IntroShowcase(
            showIntroShowcase = networkState.showScreenIntro,
            dismissShowcase = { onEvent(TypeSelectionAction.ScreenIntroCompleted) },
            showcaseState = networkState.showcaseState,
        ) {
            val showcaseState = networkState.showcaseState
            val category = windowSize.category
            when (windowSize.extendedCategory) {
                ExtendedWindowCategory.SM_PORTRAIT, ExtendedWindowCategory.LM_PORTRAIT ->
                    TypeSelectionLMPScreen(networkState, category, windowSize.extendedCategory, windowSize.deviceType, showcaseState, buttonState, onEvent)
                ExtendedWindowCategory.SM_LANDSCAPE ->
                    typeSelectionSmlScreen(networkState, showcaseState, buttonState, onEvent)
                ExtendedWindowCategory.LM_LANDSCAPE ->
                    CompositionLocalProvider(LocalDeviceType provides windowSize.deviceType) {
                        TypeSelectionLMLScreen(showcaseState, networkState, buttonState, onEvent)
                    }
                ExtendedWindowCategory.ST_PORTRAIT ->
                    TypeSelectionSTPScreen(category, showcaseState, networkState, buttonState, onEvent)
                ExtendedWindowCategory.ST_LANDSCAPE ->
                    TypeSelectionSTLScreen(category, networkState, showcaseState, buttonState, onEvent)
                ExtendedWindowCategory.LT_PORTRAIT ->
                    TypeSelectionLTScreen(category, showcaseState, networkState, buttonState, onEvent)
                ExtendedWindowCategory.LT_LANDSCAPE ->
                    TypeSelectionLTLScreen(category, showcaseState, buttonState, networkState, onEvent)
            }
        }
    }
    networkState.dialogConfiguration?.let { CustomBottomSheet(windowSize.category, it) }
}
