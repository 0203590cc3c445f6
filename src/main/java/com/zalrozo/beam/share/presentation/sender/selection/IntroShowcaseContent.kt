/*
 * Picks the content-selection layout for the current window category inside an intro showcase
 * scope. Both layouts get the same state, media list, list and grid scroll states, navigation
 * controller, file sharer and device type. Mobile landscape goes to contentSelectionScreen. The
 * portrait categories and tablet landscape go to showContentSelectionScreenContent, which also
 * receives the window category. In both branches the showcase model is chosen the same way: the
 * app-specific showcase state when the selected content type is APPS, and the general one
 * otherwise. Events from either layout reach the view model through a bound reference to its
 * onEvent.
 */
package com.zalrozo.beam.share.presentation.sender.selection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.navigation.NavController
import app.core2.ContentType
import app.share.FileSharer
import com.canopas.lib.showcase.IntroShowcaseScope
import content.ContentSelectionState
import androidx.compose.foundation.lazy.grid.LazyGridState
import lazy.LazyListState
import share.selection.screens.contentSelectionScreen
import window.WindowCategory
import window.WindowSize

/**
 * Showcase content that renders the selection screen layout for
 * the current [WindowSize] category.
 */
private class IntroShowcaseContent(
    private val windowSize: WindowSize,
    private val state: ContentSelectionState,
    private val model: ContentSelectionScreenViewModel,
    private val navController: NavController,
    private val fileSharer: FileSharer,
    private val lazyListState: LazyListState,
    private val lazyGridState: LazyGridState,
) : Function3<IntroShowcaseScope, Composer, Int, Unit> {
    /**
     * The showcase scope, composer and change flags are accepted for the Function3 contract, but
     * the body does not use them.
     */
    @Composable
    fun renderLayout(introShowcase: IntroShowcaseScope, composer: Composer, changed: Int) {
        when (windowSize.category) {
            // For example, MOBILE_LANDSCAPE with APPS selected gets this screen together with
            // showcaseStateApp.
            WindowCategory.MOBILE_LANDSCAPE -> contentSelectionScreen(
                showcaseModel = if (state.selectedContentType == ContentType.APPS) state.showcaseStateApp else state.showcaseState,
                state = state,
                mediaList = state.mediaList,
                navController = navController,
                fileSharer = fileSharer,
                lazyListState = lazyListState,
                lazyGridState = lazyGridState,
                deviceType = windowSize.deviceType,
                onEvent = model::onEvent
            )
            // Tablet landscape shares this branch with the portrait layouts rather than with
            // mobile landscape.
            WindowCategory.MOBILE_PORTRAIT,
            WindowCategory.TABLET_PORTRAIT,
            WindowCategory.TABLET_LANDSCAPE -> {
                showContentSelectionScreenContent(
                    state = state,
                    mediaList = state.mediaList,
                    windowCategory = windowSize.category,
                    lazyListState = lazyListState,
                    lazyGridState = lazyGridState,
                    showcaseModel = if (state.selectedContentType == ContentType.APPS) state.showcaseStateApp else state.showcaseState,
                    navController = navController,
                    fileSharer = fileSharer,
                    deviceType = windowSize.deviceType,
                    onEvent = model::onEvent,
                )
            }
        }
    }

    override fun invoke(p1: IntroShowcaseScope, p2: Composer, p3: Int) {
        renderLayout(p1, p2, p3)
    }
}
