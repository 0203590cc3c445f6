/*
 * Shows the bookmarks consent screen inside a banner-ad layout and connects it to
 * ConsentScreenViewModel. The view model's state controls a progress dialog, and its events stream
 * becomes navigation callbacks or finishes the activity. The system back gesture and the screen's
 * own back button both send OnBackPress through one decline handler.
 */
package com.zalrozo.bookmarks.ui.ui.screens.consent

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import ad.controller.ContentWithBannerAd
import app.account.ModuleType
import app.ads.banner.BannerData
import app.consent2.ConsentScreen
import app.consent2.ConsentUiState
import app.dialog3.IndeterminateProgressDialog
import app.source.FullScreenAdDisplayer
import app.ui.util.NavigationCommand
import app.destinations.results.BookmarkRoute
import kotlinx.coroutines.flow.collectLatest
import window.WindowSize
import app.resources3.StringResourceIds
import drawables.DrawableIds

@Composable
fun ConsentScreen(
    windowSize: WindowSize,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    viewModel: ConsentScreenViewModel = viewModel(),
    bannerData: BannerData,
    navigate: (BookmarkRoute) -> Unit,
    navigateWithPop: (BookmarkRoute) -> Unit
) {
    // The cast fails when there is no hosting Activity, so this screen must be composed inside
    // one.
    val activity = LocalActivity.current as Activity
    val state by viewModel.state.collectAsStateWithLifecycle()

    // The constant key starts the collector once and keeps it across recompositions; collectLatest
    // cancels handling of an earlier event when a newer one arrives.
    LaunchedEffect(true) {
        // Destinations are cast to BookmarkRoute, so any other route type throws; command types
        // not listed here are ignored.
        viewModel.events.collectLatest { event ->
            when (event) {
                is NavigationCommand.Navigate -> navigate.invoke(event.destination as BookmarkRoute)
                is NavigationCommand.NavigateBack -> activity.finish()
                is NavigationCommand.NavigateWithPop -> navigateWithPop.invoke(event.destination as BookmarkRoute)
                else -> Unit
            }
        }
    }

    val onDecline = {
        onDeclineClick(viewModel)
    }

    // Intercepting back stops the default pop, so the view model decides what declining does.
    BackHandler {
        onDecline()
    }

    ContentWithBannerAd(bannerData = bannerData) {
        ConsentScreen(
            uiState = consentUiState(),
            moduleType = ModuleType.BOOKMARKS,
            windowSize = windowSize,
            onContinue = {
                viewModel.onEvent(ConsentEvent.OnContinueClick.INSTANCE)
            },
            onBackPress = {
                onDecline()
            },
        )
    }
    // The dialog is drawn after the content so it appears over it while the view model reports
    // loading.
    if(state.loading) {
        IndeterminateProgressDialog()
    }
}

private fun onDeclineClick(viewModel: ConsentScreenViewModel) {
    viewModel.onEvent(ConsentEvent.OnBackPress.INSTANCE)
}

@Composable
private fun consentUiState(): ConsentUiState {
    // The title, description and icon come only from resources, never from view model state.
    return ConsentUiState(
        title = stringResource(StringResourceIds.bookmarks),
        description =  stringResource(StringResourceIds.keep_access_your_bookmarks_one_place),
        icon = DrawableIds.ic_bookmark_3d_landing
    )
}
