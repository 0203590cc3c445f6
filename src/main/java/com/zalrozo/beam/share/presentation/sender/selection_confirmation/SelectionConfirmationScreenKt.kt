/*
 * Shows the files picked for sharing and lets the user remove items, inspect one, or confirm the
 * share. SelectionConfirmationScreen reads the view model's state, reacts to its ad and navigation
 * streams, and routes every user action back to the view model through onEvent.
 * SelectionConfirmationContent then picks a layout by window category. In both layouts the grid of
 * selected items comes first, above or beside a share button that sends ConfirmEvent. Loading and
 * file-detail dialogs are drawn over the content only while the matching state fields are set.
 */
package com.zalrozo.beam.share.presentation.sender.selection_confirmation

import com.zalrozo.beam.share.presentation.sender.selection_confirmation.SelectionConfirmationEvent as SelectionConfirmationUiEvent
import app.ads2.AdModule
import adstate.HandleAdState
import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.components.share.ShareAppBar
import ad.controller.ContentWithBannerAd
import app.ads.banner.BannerData
import com.zalrozo.migration.model.DataContent
import media.info.FileInformationDialog
import app.share.FileSharer
import app.common.util.compactCardSize
import app.common.util.dispatchContent
import app.source.FullScreenAdDisplayer
import grid.header.BuildVerticalGridWithHeader
import app.ui.components2.ColorCycler
import gridcontent.LoadGridContentItem
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.dialog3.ProgressDialog as LoadingDialog
import app.ui.util.NavigationCommand
import resources.R
import share.navigation.ShareTransferRoute
import sharebutton.ShareHomeAppBar
import app.ui.components3.mediumSpacer
import app.ui.components3.smallSpacer
import app.selection.confirmation.SelectionConfirmationUiState
import app.ui.theme2.ThemeDimens
import windowsize.WindowCategory
import windowsize.WindowSize
import app.ui.components3.isTabletLayout as isTablet

/**
 * Works as the stateful entry point, while the composables below only receive state and callbacks.
 * User actions go to the view model as events. Navigation comes back on vm.events and is applied
 * to navController here. Ad commands on vm.commandFlow are handed to HandleAdState with the SHARE
 * module and an interstitial request.
 */
@Composable
fun SelectionConfirmationScreen(
    navController: NavController,
    fileNavigator: FileSharer,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    vm: SelectionConfirmationVM = hiltViewModel(),
    windowSize: WindowSize,
    bannerData: BannerData
) {
    // This scope belongs to the composition, so a content dispatch still running is cancelled when
    // the screen leaves.
    val coroutineScope = rememberCoroutineScope()
    // The non-null cast throws if the screen is not hosted by an activity, so this composable
    // needs an activity host.
    val activity = LocalActivity.current as Activity

    // Collection pauses while the lifecycle is below STARTED, and each new state value recomposes
    // everything that reads uiState.
    val uiState by vm.state.collectAsStateWithLifecycle()

    // Handle Ads
    vm.commandFlow.HandleAdState(
        fullScreenAdDisplayer = fullScreenAdDisplayer,
        activity = activity,
        adModule = AdModule.SHARE,
        fullScreenAdRequest = FullScreenAdDisplayer.AdType.INTERSTITIAL_AD
    )

    // Handle navigation command
    LaunchedEffect(true) {
        // With the constant key, the effect starts once on entering composition and is not
        // restarted on recomposition. collectLatest cancels the handling of an earlier command
        // when a newer one arrives.
        vm.events.collectLatest { command ->
            when (command) {
                is NavigationCommand.Navigate -> {
                    // A Navigate command must carry a destination, because the !! throws on null.
                    navController.navigate(command.destination!!)
                }

                is NavigationCommand.NavigateBack -> {
                    // Pops a single entry. If nothing is left to pop, the call returns false and
                    // no navigation happens.
                    navController.popBackStack()
                }

                else -> Unit
            }
        }

    }
    // The dialog is composed in addition to the content, not instead of it, so the grid stays in
    // place underneath while loading.
    if (uiState.loading){
        LoadingDialog()
    }

    // System back is sent as the same BackEvent the toolbar arrow sends, not popped here. The pop
    // happens only if the view model answers with NavigateBack.
    BackHandler {
        vm.onEvent(SelectionConfirmationUiEvent.BackEvent)
    }

    // The whole layout sits inside the banner wrapper, so both window layouts share the banner
    // space.
    ContentWithBannerAd(bannerData = bannerData) {
        SelectionConfirmationContent(
            windowCategory = windowSize.category,
            uiState = uiState,
            onEvent = vm::onEvent,
            handleNavigation = { dataContent ->
                coroutineScope.launch {
                    // Runs in the composition scope because dispatchContent is launched as a
                    // coroutine. Image files go through onImagePreview to the in-app ImagePreview
                    // route with the file path, and other content is left to fileNavigator.
                    fileNavigator.dispatchContent(
                        dataContent,
                        onImagePreview = { filePath ->
                            navController.navigate(ShareTransferRoute.ImagePreview(filePath))
                        }
                    )
                }
            }
        )
    }

    // Show file details dialog when requested
    uiState.showFileDetails?.let {
        // The dialog stays composed while showFileDetails is non-null. Dismissing it closes it
        // only if vm.hideLoadingState results in that field being cleared.
        FileInformationDialog(
            filePath = it,
            dismiss = {
                vm.hideLoadingState()
            }
        )
    }
}

@Composable
private fun SelectionConfirmationContent(
    windowCategory: WindowCategory,
    uiState: SelectionConfirmationUiState,
    onEvent : (SelectionConfirmationUiEvent)-> Unit,
    handleNavigation: (DataContent) -> Unit
){
    // The when covers four categories: both portrait modes and tablet landscape share the stacked
    // layout, and only phone landscape gets the side-by-side one.
    when(windowCategory){
        WindowCategory.MOBILE_PORTRAIT,
        WindowCategory.TABLET_PORTRAIT,
        WindowCategory.TABLET_LANDSCAPE-> {
            ContentView(
                windowCategory,
                uiState,
                handleNavigation,
                onEvent
            )
        }

        WindowCategory.MOBILE_LANDSCAPE-> {
            ContentViewMobileLandscape(
                windowCategory,
                uiState,
                handleNavigation,
                onEvent
            )
        }
    }
}

/**
 * Stacks the header and grid above a share bar. The inner column's weight gives the grid all
 * height left after the bar, so the bar stays at the bottom however many items there are.
 */
@Composable
fun ContentView(
    windowCategory: WindowCategory,
    uiState: SelectionConfirmationUiState,
    handleNavigation: (DataContent) -> Unit,
    onEvent: (SelectionConfirmationUiEvent) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize()
    ) {

        // Top and bottom padding both use topPadding, while the sides use horizontalPadding.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(
                    start = ThemeDimens.getDimens().horizontalPadding,
                    top = ThemeDimens.getDimens().topPadding,
                    end = ThemeDimens.getDimens().horizontalPadding,
                    bottom = ThemeDimens.getDimens().topPadding
                )
        ) {
            ShareAppBar(
                title = stringResource(R.string.selected),
                onBackPress = { onEvent(SelectionConfirmationUiEvent.BackEvent) }
            )

            mediumSpacer()

            val colors = listOf(
                R.color.list_box_border,
                R.color.amour,
                R.color.peachCream
            )
            // remember keeps a single cycler across recompositions, so item colors are not rebuilt
            // on each state change. The color for each card is chosen from its content hash.
            val colorProvider = remember {
                ColorCycler(colors)
            }


            // Each cell gets its index and item. Delete sends DeselectItemEvent with both, and a
            // card tap sends PreviewFileEvent with the item's path. The navigate callback runs the
            // coroutine dispatch set up in the screen. Spacing is zero, and tablet categories get
            // the thicker dp_4 border against dp_2 on phones.
            BuildVerticalGridWithHeader(
                Modifier.fillMaxSize(),
                uiState.data,
                windowCategory.compactCardSize(),
                { index, item ->
                    LoadGridContentItem(
                        contentType = item.dataContent.contentType,
                        item = item.dataContent,
                        shouldShowCheck = false,
                        selectable = true,
                        color = colorProvider.colorFor(item.dataContent.hash),
                        textSize = 8.sp,
                        borderWidth = dimensionResource(
                            if (windowCategory.isTablet()) R.dimen.dp_4 else R.dimen.dp_2
                        ),
                        onDelete = { onEvent(SelectionConfirmationUiEvent.DeselectItemEvent(index, item.dataContent)) },
                        onCardClick = { onEvent(SelectionConfirmationUiEvent.PreviewFileEvent(item.dataContent.path)) },
                        navigate = handleNavigation
                    )
                },
                horizontalArrangement = Arrangement.spacedBy(0.dp),
                verticalArrangement = Arrangement.spacedBy(0.dp)
            )
        }

        // The vertical bottomBarPadding is applied before the background, so the background color
        // covers only the inner area and not that padding.
        Box(
            modifier = Modifier
                .padding(vertical = ThemeDimens.getDimens().bottomBarPadding)
                .fillMaxWidth()
                .background(colorResource(R.color.background))
        ) {
            // Centered in the bar with a minimum width from ThemeDimens; tapping it sends
            // ConfirmEvent and leaves the actual share to the view model.
            ShareHomeAppBar(
                modifier = Modifier
                    .padding(horizontal = ThemeDimens.getDimens().topPadding)
                    .align(Alignment.Center)
                    .widthIn(min = ThemeDimens.getDimens().buttonMinWidth),
                title = stringResource(R.string.share),
                onShare = { onEvent(SelectionConfirmationUiEvent.ConfirmEvent) }
            )
        }
    }
}

/**
 * Used only for phone landscape. The app bar runs across the top, with the grid on the left taking
 * the remaining width and the share button in a column on the right. Grid cells are wired exactly
 * as in ContentView, so event changes must be made in both places.
 */
@Composable
fun ContentViewMobileLandscape(
    windowCategory: WindowCategory,
    uiState: SelectionConfirmationUiState,
    handleNavigation: (DataContent) -> Unit,
    onEvent: (SelectionConfirmationUiEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .padding(
                start = ThemeDimens.getDimens().horizontalPadding,
                top = ThemeDimens.getDimens().topPadding,
                end = ThemeDimens.getDimens().horizontalPadding
            )
            .fillMaxSize()
    ) {
        ShareAppBar(
            title = stringResource(R.string.selected),
            onBackPress = { onEvent(SelectionConfirmationUiEvent.BackEvent) }
        )

        smallSpacer()

        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // weight(1f) lets the grid take all width not used by the button column, which sizes
            // itself to the button.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
            ) {
                val colors = listOf(
                    R.color.list_box_border,
                    R.color.amour,
                    R.color.peachCream
                )
                val colorProvider = remember {
                    ColorCycler(colors)
                }

                // windowCategory is always MOBILE_LANDSCAPE here, so the isTablet check picks dp_2
                // as long as that category does not count as a tablet layout.
                BuildVerticalGridWithHeader(
                    Modifier.fillMaxSize(),
                    uiState.data,
                    windowCategory.compactCardSize(),
                    { index, item ->
                        LoadGridContentItem(
                            contentType = item.dataContent.contentType,
                            item = item.dataContent,
                            shouldShowCheck = false,
                            selectable = true,
                            color = colorProvider.colorFor(item.dataContent.hash),
                            textSize = 8.sp,
                            borderWidth = dimensionResource(
                                if (windowCategory.isTablet()) R.dimen.dp_4 else R.dimen.dp_2
                            ),
                            onDelete = { onEvent(SelectionConfirmationUiEvent.DeselectItemEvent(index, item.dataContent)) },
                            onCardClick = { onEvent(SelectionConfirmationUiEvent.PreviewFileEvent(item.dataContent.path)) },
                            navigate = handleNavigation
                        )
                    },
                    horizontalArrangement = Arrangement.spacedBy(0.dp),
                    verticalArrangement = Arrangement.spacedBy(0.dp)
                )
            }

            // Arrangement.Center places the share button at the vertical middle of the full-height
            // column.
            Column(
                modifier = Modifier
                    .background(colorResource(R.color.background))
                    .padding(start = ThemeDimens.getDimens().horizontalPadding)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center
            ) {

                ShareHomeAppBar(
                    modifier = Modifier
                        .padding(horizontal = ThemeDimens.getDimens().topPadding)
                        .widthIn(min = ThemeDimens.getDimens().buttonMinWidth),
                    title = stringResource(R.string.share),
                    onShare = { onEvent(SelectionConfirmationUiEvent.ConfirmEvent) }
                )

            }
        }
    }
}
