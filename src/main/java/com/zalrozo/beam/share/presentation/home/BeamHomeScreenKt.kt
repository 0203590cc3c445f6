/*
 * Renders the share home screen: BeamHomeScreen reads the view model's state and how-to flows,
 * sends back presses and intro completion to the view model as events, and runs the one-off
 * effects the view model emits. It trims the history list to a count that depends on the window
 * category and decides whether a more button is needed. It passes that state into
 * BeamHomeScreenContent, inside a banner ad container and an intro showcase wrapper. Content lays
 * out an app bar over a lazy grid of header, history header, history cells and an optional more
 * button. A file details sheet appears while the state holds a non-blank file path.
 */
package com.zalrozo.beam.share.presentation.home

import android.app.Activity
import ad.controller.ContentWithBannerAd
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import app.components.share.ShareAppBar
import app.ads.banner.BannerData
import media.info.FileInformationDialog as BottomSheetContentView
import com.zalrozo.beam.share.presentation.sender.selection.NoMediaFound
import app.receiver.state.DeviceTypeButtonUiState
import gradient.GradientColors
import app.common.util.compactCardSize
import header.HeaderState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.grid2.CommonLazyVerticalGrid
import app.common.lifecycle.HandleLifecycle
import app.dialog3.ProgressDialog
import app.text.compose.IntroShowcase as RefreshContainer
import res.R
import app.share.FileSharer
import windowsize.WindowCategory
import theme.BeamTheme
import windowsize.WindowMode
import app.ui.components3.HowToItem
import app.contentselection.ContentSelectionUiState.Content as ContentItem
import com.zalrozo.migration.model.DataContent
import windowsize.WindowSize
import app.ui.components3.isExpandedWidth

/**
 * The view model and lifecycle owner default from the composition, so callers normally pass only
 * navigation, sharing, banner and window size.
 */
@Composable
fun BeamHomeScreen(
    navController: NavController,
    fileNavigator: FileSharer,
    bannerData: BannerData,
    viewModel: BeamHomeScreenViewModel = viewModel(),
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    windowSize: WindowSize
) {
    // The non-null cast throws if the composable is not hosted in an Activity; the activity is
    // handed to HomeEffectHandler for each effect.
    val activity = LocalActivity.current as Activity
    val coroutineScope = rememberCoroutineScope()

    val uiState by viewModel.state.collectAsStateWithLifecycle()

    val premiumUiState by viewModel.howTo.collectAsStateWithLifecycle()

    HandleLifecycle(viewModel, lifecycleOwner.lifecycle)

    // Handle view model effects
    LaunchedEffect(true) {
        // The constant key starts this collector once while the screen stays composed, and
        // collectLatest cancels a still-running effect handler when a newer effect arrives.
        viewModel.events.collectLatest { effect ->
            HomeEffectHandler(navController, activity)(effect)
        }
    }

    BackHandler {
        // Back presses go through the view model instead of popping navController directly, so the
        // view model decides the outcome.
        viewModel.onEvent(HomeEvent.OnBackPress)
    }

    if (uiState.loading) ProgressDialog()

    // set item count by window size
    val showMoreButton by remember(uiState.historyFiles) {
        // True only when history exceeds the category limit: 7 files on a portrait phone gives 7 >
        // 6, so true, while exactly 6 gives false. The key is only historyFiles, so a change of
        // window category alone does not recompute it.
        mutableStateOf(
            uiState.historyFiles.size > when (windowSize.category) {
                WindowCategory.MOBILE_PORTRAIT -> 6
                WindowCategory.TABLET_PORTRAIT -> 10
                WindowCategory.TABLET_LANDSCAPE -> 10
                WindowCategory.MOBILE_LANDSCAPE -> 8
            }
        )
    }
    // Uses the same limits as showMoreButton, so the button appears exactly when files are cut
    // off: 12 files in landscape phone keeps the first 8, while 3 files on a tablet keeps all 3.
    val historyFilesToShow by remember(uiState.historyFiles) {
        mutableStateOf(
            uiState.historyFiles.take(
                when (windowSize.category) {
                    WindowCategory.MOBILE_PORTRAIT -> 6
                    WindowCategory.TABLET_PORTRAIT -> 10
                    WindowCategory.TABLET_LANDSCAPE -> 10
                    WindowCategory.MOBILE_LANDSCAPE -> 8
                }
            )
        )
    }

    // Each state value is wrapped by rememberHomeState before BeamHomeScreenContent receives it.
    ContentWithBannerAd(
        bannerData = bannerData, content = {
            RefreshContainer(
                uiState.showScreenIntro,
                { viewModel.onEvent(HomeEvent.ScreenIntroCompleted) },
                uiState.showcaseState
            ) {
                // BeamHomeScreenContent picks the layout of this window: the grid below on phones and portrait tablets,
                // the landscape tablet and landscape phone layouts of their own.
                with(
                    BeamHomeScreenContent(
                        windowSize, viewModel, coroutineScope, fileNavigator, navController,
                        rememberHomeState(uiState), rememberHomeState(historyFilesToShow.map { it.dataContent }),
                        rememberHomeState(showMoreButton), rememberHomeState(premiumUiState)
                    )
                ) { RenderContent() }
            }
        })

    val text = uiState.showFileDetails
    // A null or blank path keeps the sheet closed; dismissing calls clearSelectedFile so the path
    // no longer shows the sheet.
    if (!text.isNullOrBlank()) {
        BottomSheetContentView(
            filePath = text, dismiss = {
                viewModel.clearSelectedFile()
            }
        )
    }
}

/**
 * Builds the column for one window: the app bar's how-to action and the grid items share one
 * LazyGridState, and every user action leaves through onEvent or onFileClick.
 */
@Composable
private fun Content(
    headerState: HeaderState,
    deviceState: DeviceTypeButtonUiState,
    windowCategory: WindowCategory,
    windowMode: WindowMode,
    historyFiles: List<ContentItem>,
    showMoreButton: Boolean,
    onFileClick: (DataContent) -> Unit,
    onEvent: (HomeEvent) -> Unit
) {
    // This state is shared by the how-to scroll and HomeItemContentRenderer, so both act on the
    // same scroll position.
    val lazyGridState = rememberLazyGridState()

    val context = LocalContext.current

    val gradientColorIds = listOf(R.color.list_box_border, R.color.amour, R.color.peachCream)
    // remember has no key, so only the color ids from the first composition are used; later lists
    // are ignored.
    val colorsGradient = remember { GradientColors(gradientColorIds) }
    val coroutineScope = rememberCoroutineScope()

    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        ShareAppBar(
            modifier = Modifier.padding(
                start = BeamTheme.dimens.screenPadding,
                top = BeamTheme.dimens.screenPadding,
                end = BeamTheme.dimens.screenPadding
            ),
            title = stringResource(R.string.share),
            onBackPress = { onEvent(HomeEvent.OnBackPress) },
            howToItem = HowToItem {
                coroutineScope.launch {
                    // The scroll runs in its own coroutine, so ShowIntro is sent
                    // without waiting for the animation to finish.
                    lazyGridState.animateScrollToItem(0)
                }
                // The scroll coroutine is launched first, so the view model gets ShowIntro while
                // the grid is still moving to the top.
                onEvent(HomeEvent.ShowIntro)
            },
        )
        // weight(1f) lets the grid take the height left after the app bar and any NoMediaFound
        // view, which Column measures before weighted children.
        CommonLazyVerticalGrid(
            modifier = Modifier
                .weight(1f),
            state = lazyGridState,
            gridCells = windowCategory.compactCardSize(),
            contentPadding = PaddingValues(BeamTheme.dimens.gridSpacing),
            content = {
                item(span = { GridItemSpan(maxLineSpan) }) {
                    // maxLineSpan makes the header fill a whole row whatever column count
                    // compactCardSize gives.
                    HomeItemContentRenderer(windowCategory, headerState, deviceState, onEvent, context, lazyGridState).renderItem(this)
                }

                item(span = { GridItemSpan(maxLineSpan) }) {
                    HistorySectionRenderer(windowCategory, showMoreButton, onEvent).renderHistoryHeader(this)
                }

                // Show history content
                if (historyFiles.isNotEmpty()) {
                    // Each history file takes one cell, so files fill rows at the column count set
                    // by the window category.
                    items(historyFiles.size) { index ->
                        GridItemRenderer(historyFiles, colorsGradient, onFileClick, onEvent)(this, index)
                    }
                    //see more button
                    if (showMoreButton && !isExpandedWidth(windowCategory)) {
                        item(
                            span = {
                                GridItemSpan(
                                    maxLineSpan
                                )
                            },
                        ) { AddButtonRenderer(onEvent)(this) }
                    }

                }
            })

        // The empty view sits below the grid, so the header and history header still show when
        // there is no history.
        if (historyFiles.isEmpty()) {
            NoMediaFound(
                modifier = Modifier.fillMaxWidth(),
                windowCategory = windowCategory,
                deviceType = windowMode
            )
        }
    }
}

/** The grid above as BeamHomeScreenContent calls it for phones and portrait tablets; the home's items are never shown selected. */
@Composable
internal fun homeContentOf(
    home: HeaderState,
    featured: DeviceTypeButtonUiState,
    category: WindowCategory,
    deviceType: WindowMode,
    uiList: List<DataContent>,
    isClickable: Boolean,
    onApplicationClick: (DataContent) -> Unit,
    onEvent: (HomeEvent) -> Unit
) = Content(home, featured, category, deviceType, uiList.map { ContentItem(it, false) }, isClickable, onApplicationClick, onEvent)
