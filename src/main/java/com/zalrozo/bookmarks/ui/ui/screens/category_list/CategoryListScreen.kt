/*
 * Builds the category list screen in Jetpack Compose, linking a view model to stateless rendering
 * code. The root composable collects the model's state flow, one-shot navigation events,
 * full-screen ad commands and navigation results, then hands a CategoryViewState snapshot down to
 * the content composable. User actions travel back up as CategoryListEvent values, most of them
 * through the model's onEvent. The content picks a layout from the window category and, from the
 * categories result and the search query, shows a spinner, an error trigger, the list or an empty
 * placeholder. Smaller composables draw one category card, the empty state and a bookmark's edit,
 * copy and delete menu.
 */
package com.zalrozo.bookmarks.ui.ui.screens.category_list

import android.app.Activity
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import adstate.FullScreenAdEffect
import app.source.FullScreenAdDisplayer
import adplacement.AdPlacement
import ad.controller.ContentWithBannerAd
import app.ads.banner.BannerData
import app.tutorial2.PrimaryButton
import category.ui.CategoryUIItem
import category.ui.CategoryUIItemMapper
import category.ui.CategoryViewState
import com.zalrozo.bookmarks.ui.ui.screens.category_items.CategoryItemDetailsAction
import com.zalrozo.bookmarks.ui.ui.screens.category_items.CategoryItemsTabletLandscapeResult
import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category
import com.zalrozo.bookmarks.ui.ui.screens.common.model.CategoryItem
import app.dialog3.CustomAlertDialog
import app.navigation.result.ResultRecipient
import app.navigation.result.ResultState
import app.destinations.results.BookmarkRoute
import app.data.query.UiResult
import images.LocalImage
import images.RemoteImage
import keyboard.KeyboardState
import app.components2.keyboardAsState
import kotlinx.coroutines.flow.collectLatest
import lifecycleobserver.ObserveLifecycle
import mapper.CategoryItemsMapper
import app.menu.OverflowMenu
import menu.OverflowMenuItem
import app.share.ActivityNavigator
import progress.ProgressIndicator
import resources.R
import app.text.compose.IntroShowcase
import showcase.ShowcaseItem
import showcasestate.IntroShowcaseState
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import theme.AppTheme
import app.ui.components3.SectionDivider
import window.ToolbarAction
import window.WindowCategory
import window.WindowSize
import app.ui.components3.isMobile
import categorylist.CategoryListTopAppBar as SearchToolbar
import icons.R as IconsR

/**
 * Defaulted parameters are mixed with required ones, so callers must pass windowSize, bannerData
 * and navigate by name.
 */
@Composable
fun CategoryListScreen(
    categoryUIMapper: CategoryUIItemMapper,
    categoryItemsMapper: CategoryItemsMapper,
    screenNavigator: ActivityNavigator,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    resultRecipient: ResultRecipient<CategoryItemsTabletLandscapeResult>,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    windowSize: WindowSize,
    bannerData: BannerData,
    model: CategoryListScreenViewModel = hiltViewModel(),
    navigate: (BookmarkRoute) -> Unit,
) {
    // The keyboard state is tracked here so the back handler can close the keyboard before it does
    // anything else.
    val keyboard by keyboardAsState()
    val keyboardController = LocalSoftwareKeyboardController.current
    // LocalActivity.current is nullable, so this cast fails if the composable is not hosted in an
    // activity.
    val activity = LocalActivity.current as Activity
    val context = LocalContext.current
    ObserveLifecycle(model, lifecycleOwner.lifecycle)

    // Handles the navigation events emitted by the view model
    LaunchedEffect(true) {
        // The constant key starts collection once, when the composable enters composition, and
        // recomposition does not restart it. collectLatest would cancel an unfinished handler when
        // a new event arrives, but every branch here returns straight away.
        model.events.collectLatest { event ->
            when (event) {
                is NavigationEvent.NavigateEvent -> navigate(event.destination.direction)

                is NavigationEvent.OpenUriEvent ->
                    runCatching {
                        // Any exception thrown while opening the URI is caught and dropped, so a
                        // link that cannot be opened leaves the screen as it is.
                        screenNavigator.openUri(
                            Uri.parse(event.uri),
                        )
                    }

                NavigationEvent.FinishActivityEvent -> activity.finish()

                is NavigationEvent.NoOpEvent -> Unit

                is NavigationEvent.StartActivityEvent ->
                    context.startActivity(
                        event.intent,
                    )
            }
        }
    }

    // The state is collected only while the lifecycle is at least STARTED. Reading it through the
    // delegate recomposes this function whenever a new state is emitted.
    val uiState by model.state.collectAsStateWithLifecycle()
    // Forwards the model's command flow to the ad displayer, using the bookmark placement and the
    // interstitial ad type.
    FullScreenAdEffect(
        model.commandFlow,
        fullScreenAdDisplayer,
        activity,
        AdPlacement.BOOKMARK,
        FullScreenAdDisplayer.AdType.INTERSTITIAL_AD,
    )

    // Back presses are consumed in priority order. For example, with the keyboard open and the
    // query "abc", the first press hides the keyboard, the second clears the query and the third
    // sends OnBackPress.
    BackHandler {
        when {
            // Hide the keyboard first
            keyboard == KeyboardState.Opened -> keyboardController?.hide()
            // Treat back as clear search text
            uiState.searchQuery.isNotEmpty() ->
                model.onEvent(
                    CategoryListEvent.OnSearchTextChanged(
                        query = "",
                        isTabletLandscape = windowSize.category == WindowCategory.TABLET_LANDSCAPE,
                    ),
                )
            // Treat back as back navigation
            else -> model.onEvent(CategoryListEvent.OnBackPress)
        }
    }

    if (uiState.loading) {
        ProgressIndicator()
    }

    // Only ResultState.Value results are forwarded; any other result state is ignored. The
    // category id and the bookmark id from the result become one event for the model.
    resultRecipient.onNavResult { navResult ->
        if (navResult is ResultState.Value) {
            val result = navResult.value
            model.onEvent(
                CategoryListEvent.ResultFromCategoryItemsScreen(
                    selectedCategory = result.selectedCategoryId,
                    bookmarkItemIdForDeletion = result.selectedBookmarkItemId,
                ),
            )
        }
    }

    // The screen sits inside the banner ad container and the intro showcase. When the intro
    // finishes, the showcase sends ScreenIntroCompleted.
    ContentWithBannerAd(bannerData = bannerData) {
        IntroShowcase(
            uiState.showScreenIntro,
            { model.onEvent(CategoryListEvent.ScreenIntroCompleted) },
            uiState.showcaseState,
        ) {
            // onUiAction and model both lead to model.onEvent. Parts of the content call the model
            // directly instead of using the callback.
            CategoryListScreenContent(
                viewState = uiState,
                categoryUIMapper = categoryUIMapper,
                categoryItemsMapper = categoryItemsMapper,
                windowSize = windowSize,
                keyboardState = keyboard,
                keyboardController = keyboardController,
                model = model,
                onUiAction = model::onEvent,
            )
        }
    }
}

/**
 * Renders purely from viewState. It never reads the model's flows itself, so whatever snapshot the
 * caller passes is what gets shown.
 */
@Composable
fun CategoryListScreenContent(
    viewState: CategoryViewState,
    categoryUIMapper: CategoryUIItemMapper,
    categoryItemsMapper: CategoryItemsMapper,
    windowSize: WindowSize,
    keyboardState: KeyboardState,
    keyboardController: SoftwareKeyboardController?,
    model: CategoryListScreenViewModel,
    onUiAction: (CategoryListEvent) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    Column(
        modifier = Modifier
            .background(colorResource(R.color.background))
            .padding(horizontal = AppTheme.dimens.screenPaddingHorizontal),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The help action is offered only when the search view is expanded and the search matched
        // at least one bookmark. Otherwise it is null, and so is howToItem further down.
        val toolbarAction = if (viewState.expandSearchView && viewState.filteredBookmarkItems.isNotEmpty()) {
            ToolbarAction(onClick = { onUiAction(CategoryListEvent.ShowIntro) })
        } else {
            null
        }
        // This is CategoryListTopAppBar, imported under an alias.
        SearchToolbar(
            searchQuery = viewState.searchQuery,
            category = windowSize.category,
            dismissCallback = keyboardController,
            onBackPress = {
                if (viewState.searchQuery.isNotEmpty()) {
                    // The toolbar back arrow does more than the system back: it hides the
                    // keyboard, clears the query and then collapses the search view, sending the
                    // events in that order.
                    keyboardController?.hide()
                    onUiAction(
                        CategoryListEvent.OnSearchTextChanged(
                            query = "",
                            isTabletLandscape = windowSize.category == WindowCategory.TABLET_LANDSCAPE,
                        ),
                    )
                    onUiAction(CategoryListEvent.OnExpandSearchView(show = false))
                } else {
                    // With an empty query, the toolbar back behaves like a plain back press.
                    model.onEvent(CategoryListEvent.OnBackPress)
                }
            },
            onUiAction = onUiAction,
            howToItem = toolbarAction?.let { app.ui.components3.HowToItem(onClick = it.onClick) },
        )
        SectionDivider()
        Column(modifier = Modifier.fillMaxSize()) {
            // Idle shows a spinner, Error triggers the model's error handling, and Success renders
            // the list or the placeholder.
            when (val categoriesState = viewState.categories) {
                UiResult.Idle -> ProgressIndicator()

                is UiResult.Error -> LaunchedEffect(categoriesState) {
                    // Keying on the error value sends ShowError once for each distinct error
                    // instead of on every recomposition.
                    onUiAction(CategoryListEvent.ShowError)
                }

                is UiResult.Success -> {
                    // With categories present, the query "x", and no matching categories or
                    // bookmarks, the condition below is false and the placeholder is shown. With
                    // an empty query, any non-empty category list is shown.
                    val categories = categoriesState.item
                    // While searching, the list is shown only when something matches
                    if (categories.isNotEmpty() &&
                        (
                            viewState.searchQuery.isEmpty() ||
                                viewState.filteredItems.isNotEmpty() ||
                                viewState.filteredBookmarkItems.isNotEmpty()
                            )
                    ) {
                        // Mobile landscape reuses the portrait list. Tablet landscape gets the
                        // whole view state and chooses its own search data.
                        when (windowSize.category) {
                            WindowCategory.MOBILE_PORTRAIT -> {
                                // Bookmark matches are passed only while a query is typed, so a
                                // stale filtered list is not shown once the query is cleared.
                                val searchResults = if (viewState.searchQuery.isNotEmpty()) {
                                    viewState.filteredBookmarkItems
                                } else {
                                    emptyList()
                                }
                                // weight(1f) gives the list the rest of the column's height below
                                // the toolbar and divider.
                                CategoryListMobilePortrait(
                                    modifier = Modifier.weight(1f),
                                    showcaseState = viewState.showcaseState,
                                    moreOptionsShowcase = viewState.moreShowcase,
                                    categories = categories,
                                    filteredCategories = viewState.filteredItems,
                                    searchLinkResults = searchResults,
                                    categoryItemsMapper = categoryItemsMapper,
                                    categoryUIMapper = categoryUIMapper,
                                    searchQuery = viewState.searchQuery,
                                    onUiAction = model::onEvent,
                                )
                            }

                            WindowCategory.MOBILE_LANDSCAPE -> {
                                val searchResults = if (viewState.searchQuery.isNotEmpty()) {
                                    viewState.filteredBookmarkItems
                                } else {
                                    emptyList()
                                }
                                // The same list as portrait, with only the parameter order
                                // changed.
                                CategoryListMobilePortrait(
                                    modifier = Modifier.weight(1f),
                                    categories = categories,
                                    showcaseState = viewState.showcaseState,
                                    moreOptionsShowcase = viewState.moreShowcase,
                                    filteredCategories = viewState.filteredItems,
                                    searchLinkResults = searchResults,
                                    categoryItemsMapper = categoryItemsMapper,
                                    searchQuery = viewState.searchQuery,
                                    categoryUIMapper = categoryUIMapper,
                                    onUiAction = model::onEvent,
                                )
                            }

                            WindowCategory.TABLET_PORTRAIT -> {
                                val searchResults = if (viewState.searchQuery.isNotEmpty()) {
                                    viewState.filteredBookmarkItems
                                } else {
                                    emptyList()
                                }
                                // The tablet portrait list receives the same inputs as the mobile
                                // list.
                                CategoryListTabletPortrait(
                                    modifier = Modifier.weight(1f),
                                    showcaseState = viewState.showcaseState,
                                    moreOptionsShowcase = viewState.moreShowcase,
                                    categories = categories,
                                    filteredCategories = viewState.filteredItems,
                                    searchLinkResults = searchResults,
                                    categoryItemsMapper = categoryItemsMapper,
                                    categoryUIMapper = categoryUIMapper,
                                    searchQuery = viewState.searchQuery,
                                    onUiAction = model::onEvent,
                                )
                            }

                            WindowCategory.TABLET_LANDSCAPE -> {
                                // Only this layout gets the full uiState; the others receive
                                // pre-selected fields.
                                CategoryListTabletLandscape(
                                    modifier = Modifier.weight(1f),
                                    uiState = viewState,
                                    categoryItemsMapper = categoryItemsMapper,
                                    categoryUIMapper = categoryUIMapper,
                                    onUiAction = model::onEvent,
                                )
                            }
                        }
                    } else {
                        // Also shown when a search matches nothing, so the add-bookmark button
                        // appears in that case too.
                        NoCategoriesFoundContent(
                            windowSize = windowSize,
                            onUiAction = model::onEvent,
                        )
                    }
                }
            }
        }
    }
    // A dialog is drawn only while the state carries a configuration. Clearing that field from the
    // model removes it.
    viewState.dialogConfiguration?.let { configuration ->
        CustomAlertDialog(configuration, windowSize.category)
    }
    if (viewState.loading) {
        ProgressIndicator()
    }
}

/**
 * Shows the empty-state message with an add-bookmark button. The button's placement depends on
 * whether the window is mobile.
 */
@Composable
fun NoCategoriesFoundContent(
    windowSize: WindowSize,
    onUiAction: (CategoryListEvent) -> Unit,
) {
    // The bottom padding keeps the pinned button clear of the screen edge in non-mobile layouts.
    Box(
        modifier = Modifier
            .padding(bottom = AppTheme.dimens.spacingNormal)
            .fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                LocalImage(
                    drawableRes = IconsR.drawable.ic_no_category_found,
                    modifier = Modifier.size(70.dp),
                )
                // Single line: a longer message is cut off instead of wrapping.
                ComposeText(
                    TextModel(
                        text = stringResource(R.string.no_category_found),
                        style = TextStyle.BODY_2,
                        textColor = R.color.color_gray,
                        maxLines = 1,
                        textAlign = TextAlign.Start,
                    ),
                    Modifier.wrapContentWidth(),
                )
            }
            // On mobile the button sits right below the message
            if (windowSize.isMobile()) {
                // Tapping the button sends CategoryListEvent.Idle, the same event as the pinned
                // variant below.
                PrimaryButton(
                    modifier = Modifier,
                    text = stringResource(R.string.add_bookmark),
                    onClick = { onUiAction(CategoryListEvent.Idle) },
                )
            }
        }
        // Elsewhere the button is pinned to the bottom
        if (!windowSize.isMobile()) {
            // align(BottomCenter) overrides the Box's center alignment for this child only. The
            // button sits as a sibling over the full-size column.
            PrimaryButton(
                modifier = Modifier.align(Alignment.BottomCenter),
                text = stringResource(R.string.add_bookmark),
                onClick = { onUiAction(CategoryListEvent.Idle) },
            )
        }
    }
}

/**
 * Draws one category card. A selected card swaps to a blue background with white text and routes
 * taps to onLongClick, since no long-press gesture is detected here.
 */
@Composable
fun CategoryItem(
    modifier: Modifier = Modifier,
    item: CategoryUIItem,
    onClick: (CategoryUIItem) -> Unit,
    onLongClick: (CategoryUIItem) -> Unit,
) {
    // Modifier order matters here. The shadow comes before the clip so it is drawn outside the
    // rounded shape, the background is clipped to the corners, and padding after clickable keeps
    // the whole card tappable.
    Row(
        modifier = modifier
            .shadow(
                elevation = AppTheme.dimens.spacingSmall,
                shape = RoundedCornerShape(AppTheme.dimens.cornerRadius),
                spotColor = colorResource(R.color.blue),
                ambientColor = colorResource(R.color.blue),
            )
            .clip(RoundedCornerShape(AppTheme.dimens.cornerRadius))
            .background(colorResource(if (item.isSelected) R.color.blue else R.color.white))
            .clickable {
                // A tap on a selected card is reported as a long click. A tap on an unselected
                // card is reported as a normal click.
                if (item.isSelected) {
                    onLongClick(item)
                } else {
                    onClick(item)
                }
            }
            .padding(
                horizontal = AppTheme.dimens.itemPaddingHorizontal,
                vertical = AppTheme.dimens.itemPaddingVertical,
            ),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingNormal),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The text column takes the remaining width, so the icon box stays at the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            ComposeText(
                TextModel(
                    text = item.name,
                    style = TextStyle.BODY_2,
                    textColor = if (item.isSelected) R.color.white else R.color.black,
                    maxLines = 1,
                    textAlign = TextAlign.Start,
                ),
                Modifier.wrapContentWidth(),
            )
            // The link count is substituted into a format string; for example, a links value of 5
            // fills the string's placeholder with 5.
            ComposeText(
                TextModel(
                    text = stringResource(R.string.bookmarks_category_links, item.links),
                    style = TextStyle.CAPTION,
                    fontWeight = FontWeightType.REGULAR,
                    textColor = if (item.isSelected) R.color.white else R.color.storm_grey,
                    maxLines = 1,
                    textAlign = TextAlign.Start,
                ),
                Modifier.wrapContentWidth(),
            )
        }
        // The icon sits on its own small white tile. clip = false lets this shadow spread past the
        // tile's corners.
        Box(
            modifier = Modifier
                .wrapContentHeight()
                .shadow(
                    elevation = 16.dp,
                    shape = RoundedCornerShape(6.dp),
                    clip = false,
                    spotColor = colorResource(R.color.blue),
                )
                .clip(RoundedCornerShape(6.dp))
                .background(colorResource(R.color.white))
                .padding(horizontal = AppTheme.dimens.spacingSmall, vertical = AppTheme.dimens.spacingNormal),
            contentAlignment = Alignment.Center,
        ) {
            // The category name doubles as the icon's content description for accessibility
            // services.
            RemoteImage(
                imageUrl = item.icon,
                modifier = Modifier.size(AppTheme.dimens.iconSize),
                contentDescription = item.name,
            )
        }
    }
}

/**
 * Shows the more options menu for a bookmark of a category.
 */
@Composable
fun MoreOptionsCategoryList(
    category: Category,
    categoryItem: CategoryItem,
    showcaseState: IntroShowcaseState,
    moreOptionsShowcase: ShowcaseItem,
    contentColor: Color,
    backgroundColor: Color,
    onEventAction: (CategoryListEvent) -> Unit,
) {
    // Each item dismisses the menu before sending its event. The selected action is wrapped as a
    // CategoryItemDetailsAction inside ItemDetailsResult, so all three options reach the model
    // through one event type.
    OverflowMenu(
        expandMenu = true,
        showCaseState = showcaseState,
        showcaseViewData = moreOptionsShowcase,
        contentColor = contentColor,
        backgroundColor = backgroundColor,
    ) { dismiss ->
        OverflowMenuItem(
            text = stringResource(R.string.edit),
            onClick = {
                dismiss()
                onEventAction(
                    CategoryListEvent.ItemDetailsResult(CategoryItemDetailsAction.Edit(categoryItem)),
                )
            },
        )
        // Copy follows the same dismiss-then-send pattern as Edit.
        OverflowMenuItem(
            text = stringResource(R.string.lb_copy),
            onClick = {
                dismiss()
                onEventAction(
                    CategoryListEvent.ItemDetailsResult(CategoryItemDetailsAction.Copy(categoryItem)),
                )
            },
        )
        // Delete is only requested here; whatever confirmation or removal follows is up to the
        // event handler.
        OverflowMenuItem(
            text = stringResource(R.string.btn_delete),
            onClick = {
                dismiss()
                onEventAction(
                    CategoryListEvent.ItemDetailsResult(CategoryItemDetailsAction.Delete(categoryItem)),
                )
            },
        )
    }
}
