/*
 * Builds the content-selection screen in Compose. It has a header with either a search bar or an
 * app bar, category tabs and optional filter chips, and a body that shows apps as a list, other
 * types as a grid, or an empty-state message. A review button appears while anything is selected.
 * State flows down from model.uiState, and every user input flows back up as a SelectionAction
 * passed through onEvent to model.handleEvent. ContentSelectionScreen also collects the model's
 * effects, turns permission results and system back into actions, and layers dialogs driven by
 * nullable or blank-checked state fields.
 */
package com.zalrozo.beam.share.presentation.sender.selection

import app.ads.banner.BannerData
import ad.controller.ContentWithBannerAd
import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavController
import app.tutorial2.PrimaryButton
import com.zalrozo.beam.design.R as DesignR
import com.zalrozo.beam.share.R
import app.ui.components3.DeviceType
import common.SearchBarState
import app.ui.components3.SectionDivider
import app.ui.components3.smallSpacer as ToolbarSpacer
import common.TopBarAction
import common.WindowCategory
import common.WindowSize
import app.ui.components3.isMobileLandscape as hasCompactHeader
import app.ui.components3.isTablet as hasWideListSpacing
import app.core2.ContentType
import dialogs.InfoDialog
import app.share.FileSharer
import media.info.FileInformationDialog
import app.preview2.SelectionListPreview
import filter.FilterChips
import app.common.util.compactCardSize
import app.image.transform.AppImage
import kotlinx.coroutines.flow.collectLatest
import app.grid2.CommonLazyVerticalGrid
import messages.SelectionMessageDialog
import app.navigation.result.PermissionResultRecipient
import app.navigation.result.ResultState
import lifecycleobserver.ObserveLifecycle
import app.dialog3.ProgressDialog
import app.ui.components3.SearchConfig
import app.text.compose.IntroShowcase as ShowcaseHost
import app.compose.text.ComposeText as AppText
import app.text.compose.addShowCaseModifier as showcaseTarget
import text.TextData
import text.TextType
import theme.AppTheme
import app.ui.iconbutton.IconButtonImageVector as AppIconButton
import app.components.share.ShareAppBar
import app.showcase.ShowcaseState
import content.Content as ContentItem
import uistate.ContentSelectionUiState
import app.components.share.SearchView as AppSearchBar
import widgets.PlaceholderColors
import share.selection.screens.ContentSelectionScreenLML

@Composable
fun ContentSelectionHeader(
    modifier: Modifier = Modifier,
    uiState: ContentSelectionUiState,
    showcaseState: ShowcaseState,
    windowCategory: WindowCategory,
    topBarAction: TopBarAction? = null,
    onTabSelected: (SelectionAction) -> Unit,
    onEvent: (SelectionAction) -> Unit,
) {
    Column(modifier = modifier.fillMaxWidth().wrapContentHeight()) {
        // The search bar replaces the app bar only while searchView is on and the type is not
        // FILES, so the FILES tab never shows a search field even if searchView is still set.
        if (uiState.searchView && uiState.selectedContentType != ContentType.FILES) {
            val dimens = AppTheme.dimens
            // Top padding shrinks to spacingSmall when hasCompactHeader is true for the window
            // category, otherwise it uses spacingLarge.
            SearchViewComponent(
                modifier = Modifier.padding(
                    start = dimens.screenPadding,
                    top = if (windowCategory.hasCompactHeader()) dimens.spacingSmall else dimens.spacingLarge,
                    end = dimens.endPadding,
                    bottom = dimens.spacingSmall,
                ),
                uiState = uiState,
                onEvent = onEvent,
            )
        } else {
            // The app bar shows totalCount, and it exposes two separate actions: the back press
            // and the reset of selection mode.
            ShareAppBar(
                title = stringResource(R.string.selection),
                count = uiState.totalCount,
                onBackPress = { onEvent(SelectionAction.OnBackPress) },
                resetSelectionMode = { onEvent(SelectionAction.ResetSelection) },
            ) {
                // The search icon is hidden for FILES to match the condition above. Its
                // SetValue(true) pairs with the SetValue(false) that the search bar's close action
                // sends.
                if (uiState.selectedContentType != ContentType.FILES) {
                    AppIconButton(
                        modifier = Modifier,
                        imageVector = ImageVector.vectorResource(DesignR.drawable.ic_share_search),
                        size = AppTheme.dimens.iconSize,
                        contentDescription = "",
                        onClick = { onEvent(SelectionAction.SetValue(true)) },
                    )
                }
                // all{} returns true on an empty list, so this guard stops a checked select-all
                // box from appearing when there is nothing to select.
                if (uiState.mediaList.isNotEmpty()) {
                    SelectAll(checked = uiState.mediaList.all { it.selected }, onClick = onEvent)
                }
                // The trailing spacer is added only once at least one item is selected.
                if (uiState.totalCount > 0) {
                    ToolbarSpacer(false)
                }
            }
        }
        // The tabs are registered as showcase step 0 with a how-to description. A tab click goes
        // through onTabSelected as SelectIndex, not through onEvent.
        CategoryTabs(
            modifier = Modifier.showcaseTarget(
                showcaseState = showcaseState,
                index = 0,
                description = stringResource(R.string.share_content_selection_content_type_how_to),
            ),
            windowCategory = windowCategory,
            uiState = uiState,
            selectedIndex = uiState.selectedTabIndex,
            onEvent = onEvent,
            onClick = { onTabSelected(SelectionAction.SelectIndex(it)) },
        )
        SectionDivider()
        // Filter chips are skipped for APPS and FILES, and when filterItems is empty. The empty
        // check matters because the active filter below is read by index.
        if (
            uiState.selectedContentType != ContentType.APPS &&
            uiState.selectedContentType != ContentType.FILES &&
            uiState.filterItems.isNotEmpty()
        ) {
            // selectedFilterIndex must be a valid index into filterItems, or the lookup throws;
            // for example, with three filters only 0 to 2 work. Only one chip is ever active, and
            // a click sends SetPosition with the chip index and ignores the second argument.
            FilterChips(
                filters = uiState.filterItems,
                activeFilters = setOf(uiState.filterItems[uiState.selectedFilterIndex]),
                onClick = { index, _ -> onTabSelected(SelectionAction.SetPosition(index)) },
            )
            SectionDivider()
        }
    }
}

/**
 * Draws the scrollable category tabs in a white row with a blue-tinted shadow, highlighting
 * selectedIndex with bold text and a rounded blue underline.
 */
@Composable
fun CategoryTabs(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    uiState: ContentSelectionUiState,
    selectedIndex: Int,
    onEvent: (SelectionAction) -> Unit,
    onClick: (Int) -> Unit,
) {
    val dimens = AppTheme.dimens
    Row(
        modifier = modifier
            .fillMaxWidth()
            .shadow(
                elevation = dimens.spacingMedium,
                ambientColor = colorResource(R.color.blue),
                spotColor = colorResource(R.color.blue),
            )
            .background(colorResource(R.color.white)),
        horizontalArrangement = Arrangement.spacedBy(dimens.spacingSmall),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets the tab row take all width left in the row. Setting divider to an empty
        // lambda removes the default line under the tabs.
        ScrollableTabRow(
            selectedTabIndex = selectedIndex,
            modifier = Modifier.weight(1f).wrapContentWidth(),
            containerColor = colorResource(R.color.white),
            edgePadding = dimens.spacingSmall,
            indicator = { tabPositions ->
                Box(
                    modifier = with(TabRowDefaults) {
                        // tabPositions is indexed by selectedIndex, so selectedIndex must be
                        // within tabItems, or the indicator throws while composing.
                        Modifier.tabIndicatorOffset(tabPositions[selectedIndex])
                    }
                        .height(2.dp)
                        .padding(horizontal = AppTheme.dimens.indicatorPadding)
                        .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8)))
                        .background(colorResource(R.color.blue)),
                )
            },
            divider = {},
            tabs = {
                uiState.tabItems.forEachIndexed { index, title ->
                    Tab(
                        selected = selectedIndex == index,
                        onClick = { onClick(index) },
                        text = {
                            Text(
                                text = title,
                                fontWeight = if (selectedIndex == index) FontWeight.SemiBold else FontWeight.Normal,
                            )
                        },
                        selectedContentColor = colorResource(R.color.blue),
                        unselectedContentColor = colorResource(R.color.color_dark_grey),
                    )
                }
            },
        )
    }
}

/**
 * Entry composable for the selection screen. It hooks the view model to the lifecycle, navigation
 * effects, permission results and system back, then picks a layout by window category and overlays
 * dialogs from the UI state.
 */
@Composable
fun ContentSelectionScreen(
    navController: NavController,
    fileNavigator: FileSharer,
    resultRecipient: PermissionResultRecipient,
    model: ContentSelectionScreenViewModel = hiltViewModel(),
    windowSize: WindowSize,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    bannerData: BannerData,
) {
    ObserveLifecycle(model, lifecycleOwner.lifecycle)
    // LocalActivity.current is nullable, so this cast throws if the composition is not hosted in
    // an activity.
    val activity = LocalActivity.current as Activity
    val uiState = model.uiState
    // Both scroll states are remembered here, above the layout switch, so the landscape layout and
    // the shared layout receive the same states.
    val gridState = rememberLazyGridState()
    val listState = rememberLazyListState()

    // A constant key makes this collector start once when the screen enters composition and run
    // until it leaves. Each effect is handled by SelectionEventCollector with the nav controller,
    // model and activity.
    LaunchedEffect(true) {
        model.effects.collect(SelectionEventCollector(navController, model, activity))
    }
    // Keyed on the content type, this runs on first composition and again on every type change,
    // scrolling the grid back to the top. The app list's state is not reset here.
    LaunchedEffect(uiState.selectedContentType) {
        gridState.scrollToItem(0)
    }

    // Permission results coming back from navigation are turned into model actions by onNavResult
    // below.
    resultRecipient.onNavResult { navResult ->
        onNavResult(
            model = model,
            navResult = navResult,
        )
    }
    // System back is routed to the same OnBackPress action as the app bar's back arrow, so the
    // model decides what back means.
    BackHandler { model.handleEvent(SelectionAction.OnBackPress) }

    ContentWithBannerAd(bannerData = bannerData) {
        // The APPS type has its own showcase state, so its intro steps are tracked apart from the
        // media types.
        val showcaseState =
            if (uiState.selectedContentType == ContentType.APPS) uiState.showcaseStateApp else uiState.showcaseState
        // The intro is shown only when requested, not loading, and with items on screen, so its
        // targets exist when it runs. Dismissing it reports ScreenIntroCompleted.
        ShowcaseHost(
            showIntroShowcase = uiState.showScreenIntro && !uiState.showProgress && uiState.mediaList.isNotEmpty(),
            dismissShowcase = { model.handleEvent(SelectionAction.ScreenIntroCompleted) },
            showcaseState = showcaseState,
        ) {
            // A landscape phone has the selection's own layout; the other windows share the one below.
            if (windowSize.windowCategory == WindowCategory.MOBILE_LANDSCAPE) ContentSelectionScreenLML(
                showcaseState = showcaseState, uiState = uiState, mediaList = uiState.mediaList, navController = navController,
                fileNavigator = fileNavigator, listState = listState, gridState = gridState, deviceType = windowSize.deviceType,
                onEvent = model::handleEvent,
            ) else
            ContentSelectionScreenContent(
                uiState = uiState,
                list = uiState.mediaList,
                windowCategory = windowSize.windowCategory,
                listState = listState,
                gridState = gridState,
                showcaseState = showcaseState,
                navController = navController,
                fileNavigator = fileNavigator,
                deviceType = windowSize.deviceType,
                onEvent = model::handleEvent,
            )
        }
    }

    // The info dialog appears whenever infoMessage has visible text, and closing it goes through
    // onCloseClicked.
    if (!uiState.infoMessage.isNullOrBlank()) {
        InfoDialog(
            message = uiState.infoMessage,
            onDismiss = { onCloseClicked(model) },
        )
    }
    // Like the info dialog, this message dialog shows for any non-blank dialogMessage, receives
    // the whole state and event handler, and closes through onCloseClicked.
    if (!uiState.dialogMessage.isNullOrBlank()) {
        SelectionMessageDialog(
            windowSize,
            uiState.dialogMessage,
            uiState,
            model::handleEvent,
        ) { onCloseClicked(model) }
    }
    // A picture's more icon opens the selection's preview; an item's details show the file's information.
    uiState.showImagePreview?.let { path ->
        SelectionListPreview(windowSize, path, uiState, model::handleEvent) { model.dismissFileDetails() }
    }
    // File details open whenever showFileDetails holds a path, and dismissing asks the model to
    // clear them.
    uiState.showFileDetails?.let { path ->
        FileInformationDialog(filePath = path, dismiss = { model.dismissFileDetails() })
    }
}

/**
 * Shared portrait and tablet layout. It stacks the header, a divider, the content area, an
 * optional progress dialog and an optional review button in one full-size column.
 */
@Composable
private fun ContentSelectionScreenContent(
    uiState: ContentSelectionUiState,
    list: List<ContentItem>,
    windowCategory: WindowCategory,
    listState: LazyListState,
    gridState: LazyGridState,
    showcaseState: ShowcaseState,
    navController: NavController,
    fileNavigator: FileSharer,
    deviceType: DeviceType,
    onEvent: (SelectionAction) -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        // The same onEvent serves both header callbacks, so tab and filter selections reach the
        // model exactly like other actions.
        ContentSelectionHeader(
            uiState = uiState,
            showcaseState = showcaseState,
            windowCategory = windowCategory,
            topBarAction = TopBarAction(onClick = { onEvent(SelectionAction.OnBackPress) }),
            onTabSelected = onEvent,
            onEvent = onEvent,
        )
        SectionDivider()

        // LoadData runs in this column's scope and takes weight(1f), so it fills the space between
        // the header and the review button.
        LoadData(
            listState = listState,
            gridState = gridState,
            contentType = uiState.selectedContentType,
            data = list,
            showProgress = uiState.showProgress,
            fileNavigator = fileNavigator,
            showcaseState = showcaseState,
            navController = navController,
            windowCategory = windowCategory,
            deviceType = deviceType,
            onEvent = onEvent,
        )

        // The progress dialog overlays the screen while loading. LoadData still composes
        // underneath.
        if (uiState.showProgress) ProgressDialog()

        // The review button exists only while totalCount is above zero, and pressing it sends
        // Continue.
        if (uiState.totalCount > 0) {
            val dimens = AppTheme.dimens
            Box(
                modifier = Modifier
                    .padding(vertical = dimens.spacingSmall)
                    .fillMaxWidth()
                    .background(colorResource(R.color.background)),
            ) {
                PrimaryButton(
                    modifier = Modifier
                        .padding(horizontal = dimens.spacingLarge)
                        .align(Alignment.Center)
                        .widthIn(min = dimens.buttonMinWidth),
                    text = stringResource(R.string.review_selection),
                    onClick = { onEvent(SelectionAction.Continue) },
                )
            }
        }
    }
}

/**
 * Shows the current type's items in the available column space: a keyed LazyColumn for apps, a
 * grid for every other type, or an empty-state message when nothing loaded.
 */
@Composable
fun ColumnScope.LoadData(
    modifier: Modifier = Modifier,
    listState: LazyListState,
    gridState: LazyGridState,
    contentType: ContentType,
    data: List<ContentItem>,
    showProgress: Boolean,
    fileNavigator: FileSharer,
    showcaseState: ShowcaseState,
    navController: NavController,
    windowCategory: WindowCategory,
    deviceType: DeviceType,
    onEvent: (SelectionAction) -> Unit,
) {
    // derivedStateOf makes readers recompose only when the first visible index changes, not on
    // every scroll offset change.
    val firstVisibleGridIndex by remember { derivedStateOf { gridState.firstVisibleItemIndex } }
    val firstVisibleListIndex by remember { derivedStateOf { listState.firstVisibleItemIndex } }
    val coroutineScope = rememberCoroutineScope()
    // The hint strings are resolved once here and handed to every item, not looked up per item.
    val longPressHint = stringResource(R.string.share_content_long_press_to_view_how_to)
    val tapToSelectHint = stringResource(R.string.share_content_tap_to_select_how_to)

    // The empty message needs both no data and no loading. While loading with an empty list, the
    // else branch renders an empty list or grid under the progress dialog.
    if (data.isEmpty() && !showProgress) {
        NoMediaFound(
            modifier = Modifier.fillMaxSize().weight(1f),
            messageRes = when (contentType) {
                ContentType.PICTURE -> R.string.lb_no_media_found
                ContentType.VIDEO -> R.string.no_video_found
                ContentType.APPS -> R.string.no_apps_found
                ContentType.AUDIO -> R.string.no_music_found
                ContentType.FILES -> R.string.no_files_found
            },
            windowCategory = windowCategory,
            deviceType = deviceType,
        )
    } else {
        // Apps use the list and listState, and every other type uses the grid and gridState. That
        // is why the scroll reset in ContentSelectionScreen touches only the grid.
        if (contentType == ContentType.APPS) {
            val dimens = AppTheme.dimens
            LazyColumn(
                modifier = modifier.fillMaxWidth().weight(1f),
                state = listState,
                contentPadding = PaddingValues(
                    start = dimens.screenPadding,
                    end = dimens.screenPadding,
                    bottom = dimens.screenPadding,
                ),
                verticalArrangement = Arrangement.spacedBy(
                    if (windowCategory.hasWideListSpacing()) dimens.spacingExtraLarge else dimens.spacingMedium,
                ),
            ) {
                // Items are keyed by dataContent.path, so paths must be unique in data. A repeated
                // key makes the lazy list throw.
                itemsIndexed(items = data, key = { _, item -> item.dataContent.path }) { index, item ->
                    ContentListItem(
                        item = item,
                        index = index,
                        items = data,
                        windowCategory = windowCategory,
                        contentType = contentType,
                        coroutineScope = coroutineScope,
                        fileNavigator = fileNavigator,
                        navController = navController,
                        firstVisibleIndex = firstVisibleListIndex,
                        listState = listState,
                        showcaseState = showcaseState,
                        hint = tapToSelectHint,
                        onEvent = onEvent,
                    )
                }
            }
        } else {
            // These three colour resources are handed to PlaceholderColors for the grid items.
            val colors = listOf(R.color.list_box_border, R.color.amour, R.color.peachCream)
            // remember has no key, so the PlaceholderColors instance is built once while this
            // branch stays composed and is shared by all grid items.
            val placeholderColors = remember { PlaceholderColors(colors) }
            val dimens = AppTheme.dimens
            // Column count comes from compactCardSize for the current window category.
            CommonLazyVerticalGrid(
                modifier = modifier.fillMaxWidth().weight(1f),
                state = gridState,
                gridCells = windowCategory.compactCardSize(),
                contentPadding = PaddingValues(
                    start = dimens.screenPadding,
                    end = dimens.screenPadding,
                    bottom = dimens.screenPadding,
                ),
            ) {
                // Grid items carry no key, so they are tracked by position in data.
                itemsIndexed(data) { index, item ->
                    ContentGridItem(
                        item = item,
                        index = index,
                        items = data,
                        placeholderColors = placeholderColors,
                        windowCategory = windowCategory,
                        contentType = contentType,
                        coroutineScope = coroutineScope,
                        fileNavigator = fileNavigator,
                        navController = navController,
                        firstVisibleIndex = firstVisibleGridIndex,
                        gridState = gridState,
                        showcaseState = showcaseState,
                        longPressHint = longPressHint,
                        tapHint = tapToSelectHint,
                        onEvent = onEvent,
                    )
                }
            }
        }
    }
}

/**
 * Composable function that displays a message indicating that no media files were found.
 *
 * @param modifier Optional [Modifier] for styling and layout customization.
 */
@Composable
fun NoMediaFound(
    modifier: Modifier = Modifier,
    messageRes: Int = R.string.lb_no_media_found,
    windowCategory: WindowCategory,
    deviceType: DeviceType,
) {
    // The size is recomputed only when windowCategory changes. For example, TABLET_PORTRAIT gives
    // 80.dp and MOBILE_LANDSCAPE gives 50.dp. The state is never written afterwards.
    val imageSize by remember(windowCategory) {
        mutableStateOf(
            when (windowCategory) {
                WindowCategory.MOBILE_PORTRAIT -> 60.dp
                WindowCategory.MOBILE_LANDSCAPE -> 50.dp
                WindowCategory.TABLET_PORTRAIT -> 80.dp
                WindowCategory.TABLET_LANDSCAPE -> 70.dp
            },
        )
    }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingSmall),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AppImage(
                R.drawable.ic_no_data_placeholder,
                Modifier.sizeIn(maxWidth = imageSize, maxHeight = imageSize),
            )
            AppText(
                TextData(
                    text = stringResource(messageRes),
                    typeface = when (deviceType.ordinal) {
                        0, 1 -> TextType.BODY_2
                        2, 3 -> TextType.BODY_1
                        4 -> TextType.SUBTITLE_1
                        else -> throw NoWhenBranchMatchedException()
                    },
                    color = R.color.color_gray,
                ),
            )
        }
    }
}

/**
 * Composable function that displays a search bar for users to enter search queries.
 *
 * @param modifier [Modifier] for styling and layout customization.
 * @param uiState Current UI state that holds the search state and queries.
 * @param onEvent Callback function that handles events related to search actions.
 */
@Composable
fun SearchViewComponent(
    modifier: Modifier,
    uiState: ContentSelectionUiState,
    onEvent: (SelectionAction) -> Unit,
) {
    // The controller can be null. In that case the search key action below does nothing.
    val keyboardController = LocalSoftwareKeyboardController.current
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingSmall),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AppSearchBar(
            modifier = Modifier.weight(1f),
            search = SearchConfig(
                query = uiState.searchQuery,
                state = SearchBarState.OPEN,
                keyboardOnSearchActions = { keyboardController?.hide() },
                onCloseOpenAction = { _ -> onEvent(SelectionAction.SetValue(false)) },
                onValueChange = { query ->
                    onEvent(SelectionAction.SearchQuery(if (!uiState.searchView) "" else query))
                },
            ),
            hint = stringResource(R.string.search),
        )
    }
}

/**
 * Composable function to display the "Select All" checkbox.
 */
@Composable
fun SelectAll(checked: Boolean, onClick: (SelectionAction) -> Unit) {
    // The tint is green when every item is selected and grey otherwise, and it is recomputed only
    // when checked changes.
    val colorRes = remember(checked) { if (checked) R.color.green else R.color.grey }
    AppIconButton(
        modifier = Modifier,
        imageVector = ImageVector.vectorResource(DesignR.drawable.ic_share_selection_checkbox),
        size = AppTheme.dimens.iconSize,
        contentDescription = "",
        tint = colorResource(colorRes),
        onClick = { onClick(SelectionAction.ToggleSelectAll(!checked)) },
    )
}

/**
 * Turns a permission navigation result into one model action, so the screen either proceeds or
 * leaves.
 */
private fun onNavResult(
    model: ContentSelectionScreenViewModel,
    navResult: ResultState<Boolean>,
) {
    // Only a Value result holding true counts as granted. Any other result state, or a Value of
    // false, is handled as a back press.
    if (navResult is ResultState.Value && navResult.value) {
        model.handleEvent(SelectionAction.OnPermissionGranted)
    } else {
        model.handleEvent(SelectionAction.OnBackPress)
    }
}

/**
 * Both message dialogs close through here, and closing asks the model to reload content. Nothing
 * here clears infoMessage or dialogMessage, so a dialog stays while its message remains non-blank.
 */
private fun onCloseClicked(model: ContentSelectionScreenViewModel) {
    model.reloadContent()
}
