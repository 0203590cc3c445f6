/*
 * Composables for the screen that lists the bookmarks in one category. CategoryItemsScreen
 * collects the view model's state, wires back handling, the interstitial ad effect and one-off
 * navigation events, then draws CategoryItemsScreenContent inside a banner host and a showcase
 * host. The content chooses a spinner, an empty message or a layout for the window type from the
 * UiResult in the state. Rows are built from ListItemRow and CircularIcon, and each row's
 * MoreOptions menu sends CategoryItemsEvent values back through the same onEventAction callback,
 * which is the view model's onAction. categoryItemsTitle builds a one-line, ellipsized TextModel.
 */
package com.zalrozo.bookmarks.ui.ui.screens.category_items

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category
import com.zalrozo.bookmarks.ui.ui.screens.common.model.CategoryItem
import app.dialog3.CustomAlertDialog
import adplacement.AdPlacement
import adstate.FullScreenAdEffect
import app.source.FullScreenAdDisplayer
import app.ads.banner.BannerData
import ad.controller.ContentWithBannerAd
import app.tutorial2.PrimaryButton
import app.categoryitems.CategoryItemMapper
import app.categoryitems.CategoryItemsComposables
import categoryitems.CategoryItemsUiState
import category.ui.CategoryUIItem
import category.ui.CategoryUIItemMapper
import androidx.compose.material3.Text as AppText
import app.ui.components3.VerticalSpacer
import app.font.interFontFamily as bodyFontFamily
import images.RemoteImage
import keyboard.KeyboardState
import app.components2.keyboardAsState
import app.ui.image.ResourceImage
import app.menu.OverflowMenu
import menu.OverflowMenuItem
import app.share.ActivityNavigator
import app.destinations.results.BookmarkRoute
import app.navigation.result.ResultBackNavigator
import progress.FullScreenProgress
import progress.ProgressIndicator
import resources.R
import icons.R as IconsR
import app.data.query.UiResult
import app.text.compose.IntroShowcase as ShowcaseHost
import app.text.compose.ShowcaseViewData as ShowcaseTarget
import app.showcase.ShowcaseState
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import textmodel.TextTypeface
import theme.AppTheme
import theme.textSizeResource
import bookmarks.ui.categoryitems.CategoryItemsTopAppBar
import app.ui.components3.SpacerMedium
import app.ui.components3.SpacerSmall
import uicommon.TopBarAction
import uicommon.WindowCategory
import uicommon.WindowType
import app.ui.components3.WindowSizeUtils.isTabletLandscape
import lifecycleobserver.ObserveLifecycle

@Composable
private fun CategoryItemsScreenContent(
    categoryUIMapper: CategoryUIItemMapper,
    showcaseState: ShowcaseState,
    categoryItemsMapper: CategoryItemMapper,
    category: Category,
    uiState: CategoryItemsUiState,
    windowSize: WindowCategory,
    navigateUp: () -> Unit,
    onEventAction: (CategoryItemsEvent) -> Unit,
) {
    // Passed to the top bar as onDismissSearch so the bar can hide the soft keyboard itself.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Open state of the overflow dropdown. It uses plain remember, so the menu comes back closed
    // after a configuration change.
    var showMenu by remember { mutableStateOf(false) }
    // Keyed on category, so the mapper runs again only when a category that is not equal to the
    // previous one arrives, not on every recomposition.
    val categoryUi: CategoryUIItem by remember(category) {
        mutableStateOf(categoryUIMapper.toUiItem(category))
    }
    Column(
        modifier = Modifier
            .background(colorResource(R.color.background))
            .padding(horizontal = AppTheme.dimens.screenHorizontalPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val title = categoryUi.name
        val result = uiState.items
        // The top bar action is only offered while there is content and no active query
        val action = if (result is UiResult.Success && result.item.isNotEmpty() && uiState.searchQuery.isEmpty()) {
            TopBarAction(onClick = { onEventAction(CategoryItemsEvent.ShowIntro) })
        } else {
            null
        }
        // howToItem gets only the onClick of the action above, so it is null while loading, on an
        // empty list or during a search. For example, typing "a" into the search removes the
        // entry.
        CategoryItemsTopAppBar(
            title = title,
            searchQuery = uiState.searchQuery,
            category = windowSize,
            onDismissSearch = keyboardController,
            onBackPress = navigateUp,
            onUiAction = onEventAction,
            howToItem = action?.let { app.ui.components3.HowToItem(onClick = it.onClick) },
            trailingContent = {
                Box {
                    // The same button both opens and closes the menu because it flips showMenu.
                    IconButton(
                        onClick = { showMenu = !showMenu },
                        modifier = Modifier.size(36.dp),
                        content = CategoryItemsComposables.INSTANCE.moreOptionsLambda as @Composable () -> Unit,
                    )
                    // Placed in the same Box as the icon button so the popup anchors to it;
                    // tapping outside resets showMenu through onDismissRequest.
                    DropdownMenu(
                        expanded = showMenu,
                        onDismissRequest = { showMenu = false },
                        modifier = Modifier.padding(end = 16.dp),
                        properties = PopupProperties(),
                        containerColor = Color.White,
                        tonalElevation = 0.dp,
                        shadowElevation = 0.dp,
                    ) {
                        // CategoryItemsOptionMenuContent returns a value that is then invoked with
                        // the dropdown's ColumnScope receiver, so the menu entries are laid out in
                        // the popup's column.
                        CategoryItemsOptionMenuContent(onEventAction)(this)
                    }
                }
            },
        )
        SpacerSmall()
        // Idle shows an inline spinner, Error leaves the screen, and only Success draws the list,
        // the add button and the spacers around it.
        when (val currentResult = uiState.items) {
            UiResult.Idle -> ProgressIndicator()

            is UiResult.Error -> LaunchedEffect(currentResult) {
                onEventAction(CategoryItemsEvent.OnBackPress)
            }

            is UiResult.Success -> {
                // Checks filteredItems, not the loaded items, so a query with no matches shows the
                // empty message even though the category has bookmarks.
                if (uiState.filteredItems.isEmpty()) {
                    NoItemFound()
                } else {
                    // This when is a statement, so a window value that matches none of these
                    // branches draws no list, while the spacers and the add button below still
                    // appear.
                    when (windowSize) {
                        WindowType.MOBILE_PORTRAIT, WindowType.TABLET_PORTRAIT -> CategoryItemList(
                            category = category,
                            categoryItems = uiState.filteredItems,
                            mapper = categoryItemsMapper,
                            showcaseState = showcaseState,
                            moreOptionsShowcase = uiState.moreShowcase,
                            editShowcase = uiState.editShowcase,
                            copyShowcase = uiState.copyShowcase,
                            deleteShowcase = uiState.deleteShowcase,
                            onEventAction = { action -> onEventAction(action) },
                        )

                        // Mobile landscape receives both callbacks, and both end up in the same
                        // onEventAction.
                        WindowType.MOBILE_LANDSCAPE -> CategoryItemsMobileLandscape(
                            category = category,
                            categoryItems = uiState.filteredItems,
                            mapper = categoryItemsMapper,
                            showcaseState = showcaseState,
                            moreOptionsShowcase = uiState.moreShowcase,
                            editShowcase = uiState.editShowcase,
                            copyShowcase = uiState.copyShowcase,
                            deleteShowcase = uiState.deleteShowcase,
                            onUiAction = { action -> onEventAction(action) },
                            onEventAction = onEventAction,
                        )

                        WindowType.TABLET_LANDSCAPE -> CategoryItemsTabletLandscape(
                            category = category,
                            categoryItems = uiState.filteredItems,
                            mapper = categoryItemsMapper,
                            showcaseState = showcaseState,
                            moreOptionsShowcase = uiState.moreShowcase,
                            editShowcase = uiState.editShowcase,
                            copyShowcase = uiState.copyShowcase,
                            deleteShowcase = uiState.deleteShowcase,
                            onEventAction = { action -> onEventAction(action) },
                        )
                    }
                }
                SpacerMedium()
                // The add button is hidden while a query is typed and in mobile landscape. For
                // example, a query "x" on a phone in portrait hides it.
                if (uiState.searchQuery.isEmpty() && windowSize != WindowType.MOBILE_LANDSCAPE) {
                    PrimaryButton(
                        text = stringResource(R.string.add_bookmark),
                        onClick = { onEventAction(CategoryItemsEvent.AddLink) },
                    )
                }
                SpacerMedium()
            }
        }
    }
    // The dialog and the full-screen progress are emitted after the Column, so they are drawn on
    // top of the screen content.
    uiState.dialogConfiguration?.let { configuration ->
        CustomAlertDialog(configuration, windowSize)
    }
    if (uiState.showProgressBar) {
        FullScreenProgress()
    }
}

@Composable
fun CategoryItemsScreen(
    windowSize: WindowCategory,
    resultBackNavigator: ResultBackNavigator<CategoryItemsTabletLandscapeResult>,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    screenNavigator: ActivityNavigator,
    categoryUIMapper: CategoryUIItemMapper,
    categoryItemsMapper: CategoryItemMapper,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    bannerData: BannerData,
    viewModel: CategoryItemsScreenViewModel = hiltViewModel(),
    navigateUp: () -> Unit,
    navigate: (BookmarkRoute) -> Unit,
) {
    val keyboardState by keyboardAsState()
    val keyboardController = LocalSoftwareKeyboardController.current
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    // The activity is needed by FullScreenAdEffect to show the interstitial.
    val activity = LocalActivity.current as Activity

    // In tablet landscape the items are shown by the caller, so hand the selection back
    if (isTabletLandscape(windowSize) && uiState.searchQuery.isEmpty()) {
        // LaunchedEffect(true) starts once for this composition and reads the category id and the
        // selected item at that moment. A null selected item sends a null id.
        LaunchedEffect(true) {
            resultBackNavigator.navigateBackWithResult(
                CategoryItemsTabletLandscapeResult(uiState.category.id, viewModel.selectedItem?.id)
            )
        }
        // Returning here skips the lifecycle observer, the back handler, the ad effect, event
        // collection and all drawing, so nothing of this screen stays active once the result is
        // sent.
        return
    }

    ObserveLifecycle(viewModel, lifecycleOwner.lifecycle)

    // Back is handled in three steps. It first hides an open keyboard, then clears a non-empty
    // query, and only then calls navigateUp. For example, with query "news" and the keyboard
    // closed, the first back clears the query and the second leaves. This path calls navigateUp
    // directly, while the top bar back sends OnBackPress to the view model.
    BackHandler {
        if (keyboardState == KeyboardState.Opened) {
            keyboardController?.hide()
        } else if (uiState.searchQuery.isNotEmpty()) {
            viewModel.onAction(CategoryItemsEvent.OnSearchTextChanged(""))
        } else {
            navigateUp()
        }
    }

    // Ties the view model's command flow to the interstitial for the BOOKMARK placement, so
    // showing the ad is requested through that flow and not from this composable.
    FullScreenAdEffect(
        viewModel.commandFlow,
        fullScreenAdDisplayer,
        activity,
        AdPlacement.BOOKMARK,
        FullScreenAdDisplayer.AdType.INTERSTITIAL_AD,
        false,
        null,
    )

    // Collects one-off events for as long as this composition lives. The coroutine scope is passed
    // on so handleNavigationEvent can launch work tied to it.
    LaunchedEffect(true) {
        viewModel.events.collect { event ->
            handleNavigationEvent(event, this, navigate, navigateUp, screenNavigator)
        }
    }

    ContentWithBannerAd(bannerData = bannerData) {
        // The intro overlay is driven by showScreenIntro, and its completion callback sends
        // ScreenIntroCompleted so the view model can turn the flag off.
        ShowcaseHost(
            uiState.showScreenIntro,
            { viewModel.onAction(CategoryItemsEvent.ScreenIntroCompleted) },
            uiState.showcaseState,
        ) {
            CategoryItemsScreenContent(
                categoryUIMapper = categoryUIMapper,
                showcaseState = uiState.showcaseState,
                categoryItemsMapper = categoryItemsMapper,
                category = uiState.category,
                uiState = uiState,
                windowSize = windowSize,
                navigateUp = {
                    keyboardController?.hide()
                    viewModel.onAction(CategoryItemsEvent.OnBackPress)
                },
                onEventAction = viewModel::onAction,
            )
        }
    }
}

/**
 * Loads iconData through RemoteImage, clipped to shape and cropped to the square size. While
 * loading, it shows a blue spinner on backgroundColor. If loading fails, it falls back to the
 * bookmarks drawable, fitted inside iconPadding on the same background.
 */
@Composable
fun CircularIcon(
    modifier: Modifier = Modifier,
    iconData: Any,
    contentDescription: String? = null,
    size: Dp = AppTheme.dimens.iconSize,
    iconPadding: PaddingValues = PaddingValues(0.dp),
    backgroundColor: Color = colorResource(R.color.green_opt_10),
    shape: Shape = CircleShape,
) {
    Box(
        modifier = modifier.size(size),
        contentAlignment = Alignment.Center,
    ) {
        RemoteImage(
            model = iconData,
            modifier = modifier.size(size).clip(shape),
            contentDescription = contentDescription,
            contentScale = ContentScale.Crop,
            loading = {
                Box(
                    modifier = modifier
                        .size(size)
                        .clip(shape)
                        .background(backgroundColor)
                        .padding(iconPadding),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(color = colorResource(R.color.blue))
                }
            },
            error = { _ ->
                Box(
                    modifier = modifier
                        .size(size)
                        .clip(shape)
                        .background(backgroundColor)
                        .padding(iconPadding),
                    contentAlignment = Alignment.Center,
                ) {
                    ResourceImage(
                        imageRes = IconsR.drawable.ic_bookmarks,
                        contentDescription = null,
                        contentScale = ContentScale.Fit,
                    )
                }
            },
        )
    }
}

/**
 * A full-width row with an optional leading CircularIcon followed by the caller's content. A null
 * iconData leaves out the icon, so the content starts at the row's edge. The content runs in
 * RowScope, so callers can use weight to share the width.
 */
@Composable
fun ListItemRow(
    modifier: Modifier = Modifier,
    iconData: Any? = IconsR.drawable.ic_bookmarks,
    iconPadding: PaddingValues = PaddingValues(AppTheme.dimens.iconPadding),
    iconBackgroundColor: Int = R.color.green_opt_10,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.spacedBy(AppTheme.dimens.itemSpacing),
    contentDescription: String? = null,
    content: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = verticalAlignment,
    ) {
        if (iconData != null) {
            CircularIcon(
                iconData = iconData,
                contentDescription = contentDescription,
                iconPadding = iconPadding,
                backgroundColor = colorResource(iconBackgroundColor),
            )
        }
        content()
    }
}

/**
 * Shows an overflow menu whose three entries each dismiss the menu first and then send
 * ItemDetailsResult wrapping Edit, Copy or Delete with this row's item. expandMenu is true only
 * for the row whose index equals firstVisibleItemIndex. For example, after scrolling so that index
 * 3 is at the top, only row 3 gets it.
 */
@Composable
fun MoreOptions(
    category: Category,
    item: CategoryItem,
    firstVisibleItemIndex: Int,
    index: Int,
    showcaseState: ShowcaseState,
    moreOptionsShowcase: ShowcaseTarget,
    editShowcase: ShowcaseTarget,
    copyShowcase: ShowcaseTarget,
    deleteShowcase: ShowcaseTarget,
    menuBackgroundColor: Color,
    menuContentColor: Color,
    onEventAction: (CategoryItemsEvent) -> Unit,
) {
    // The showcase is attached only to the first visible item
    OverflowMenu(
        expandMenu = firstVisibleItemIndex == index,
        showCaseState = showcaseState,
        showcaseViewData = moreOptionsShowcase,
        backgroundColor = menuBackgroundColor,
        contentColor = menuContentColor,
    ) { dismiss ->
        OverflowMenuItem(
            text = stringResource(R.string.edit),
            onClick = {
                dismiss()
                onEventAction(CategoryItemsEvent.ItemDetailsResult(CategoryItemDetailsAction.Edit(item)))
            },
        )
        OverflowMenuItem(
            text = stringResource(R.string.lb_copy),
            onClick = {
                dismiss()
                onEventAction(CategoryItemsEvent.ItemDetailsResult(CategoryItemDetailsAction.Copy(item)))
            },
        )
        // As with the other entries, dismiss runs before the event, so the menu is already closing
        // when the view model handles the delete.
        OverflowMenuItem(
            text = stringResource(R.string.btn_delete),
            onClick = {
                dismiss()
                onEventAction(CategoryItemsEvent.ItemDetailsResult(CategoryItemDetailsAction.Delete(item)))
            },
        )
    }
}

/**
 * A ColumnScope extension because weight(1f) needs a Column parent. It takes the remaining height
 * and centres the image and the message, which keeps later siblings such as the add button at the
 * bottom.
 */
@Composable
fun ColumnScope.NoItemFound() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(IconsR.drawable.ic_no_category_found),
            contentDescription = null,
            modifier = Modifier.size(72.dp),
        )
        VerticalSpacer()
        AppText(
            text = stringResource(R.string.no_link_found),
            fontSize = textSizeResource(R.dimen.sp_16),
            fontFamily = bodyFontFamily,
            color = colorResource(R.color.color_dark_grey),
        )
    }
}

@Composable
fun ColumnScope.CategoryItemList(
    category: Category,
    categoryItems: List<CategoryItem>,
    mapper: CategoryItemMapper,
    showcaseState: ShowcaseState,
    moreOptionsShowcase: ShowcaseTarget,
    editShowcase: ShowcaseTarget,
    copyShowcase: ShowcaseTarget,
    deleteShowcase: ShowcaseTarget,
    menuBackgroundColor: Color = colorResource(R.color.black),
    menuContentColor: Color = colorResource(R.color.white),
    listState: LazyListState = rememberLazyListState(),
    onEventAction: (CategoryItemsEvent) -> Unit,
) {
    // derivedStateOf limits invalidation to changes of the index itself. Scrolling within the same
    // top item does not recompose readers, which keeps the menus' showcase target stable.
    val firstVisibleItemIndex by remember {
        derivedStateOf { listState.firstVisibleItemIndex }
    }
    // weight(1f) lets the list fill only the remaining height, so the spacers and the add button
    // after it in the parent column stay on screen.
    LazyColumn(
        modifier = Modifier.weight(1f),
        state = listState,
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.small)),
    ) {
        // Rows are keyed by item.id, so a row keeps its state when filtering removes items above
        // it. Ids must be unique, because LazyColumn rejects duplicate keys.
        itemsIndexed(categoryItems, key = { _, item -> item.id }) { index, item ->
            ListItemRow(iconData = mapper.toUiItem(item, category).favUrl) {
                // The name takes all the width left after the icon, which pushes MoreOptions to
                // the row's end.
                AppText(
                    modifier = Modifier.weight(1f),
                    text = item.name,
                )
                MoreOptions(
                    category = category,
                    item = item,
                    firstVisibleItemIndex = firstVisibleItemIndex,
                    index = index,
                    showcaseState = showcaseState,
                    moreOptionsShowcase = moreOptionsShowcase,
                    editShowcase = editShowcase,
                    copyShowcase = copyShowcase,
                    deleteShowcase = deleteShowcase,
                    menuBackgroundColor = menuBackgroundColor,
                    menuContentColor = menuContentColor,
                    onEventAction = onEventAction,
                )
            }
        }
    }
}

/**
 * Wraps the receiver string in a TextModel limited to one line, ending in an ellipsis when too
 * long. color is a resource id, and the defaults give black, medium-weight caption text.
 */
fun String.categoryItemsTitle(
    typeface: TextTypeface = TextTypeface.CAPTION,
    color: Int = R.color.black,
    style: FontWeightType = FontWeightType.MEDIUM,
) = TextModel(
    text = this,
    typeface = typeface,
    style = style,
    color = color,
    maxLines = 1,
    overflow = TextOverflow.Ellipsis,
)
