/*
 * Builds the screen for adding or editing a bookmark link, with a title field, a URL field and a
 * category drop-down. AddLinkScreen reads AddLinkUiState from AddLinkScreenViewModel and sends
 * every user gesture back as an AddLinkAction through onUiAction, so no composable here keeps its
 * own copy of the text or the selection. The view model's events flow drives navigation, its
 * commandFlow drives full-screen ads, and its state opens the add-category sheet, the loading
 * indicator and the alert dialog. AddLinkScreenContent picks a layout from the WindowType.
 * BuildInputFields tags the fields as showcase steps 0 to 2, and the save button is step 3.
 */
package com.zalrozo.bookmarks.ui.ui.screens.add_link

import com.zalrozo.bookmarks.ui.ui.screens.add_link.AddLinkAction as UiAction
import adstate.HandleAdState as CollectFullScreenAdEvents
import adplacement.AdPlacement
import app.source.FullScreenAdDisplayer
import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ad.controller.ContentWithBannerAd
import app.ads.banner.BannerData
import com.zalrozo.bookmarks.ui.ui.screens.add_category.AddCategoryScreen
import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category
import app.dialog3.CustomAlertDialog
import app.ui.components3.ContentLayoutWithDeviceNavBar
import app.ui.components3.HowToItem
import app.ui.components3.VerticalSpacer
import common.WindowSize
import common.WindowType
import dropdown.DropDownField
import ui.compose.input.InputField

import app.ui.image.ResourceIcon
import input.inputFieldModel
import ui.compose.input.ComposeOutlinedTextField as TextInputField
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.components.LoadingIndicator
import category.ui.CategoryUIItemMapper
import app.ui.util.NavigationCommand
import app.destinations.results.BookmarkRoute
import lifecycleobserver.ObserveLifecycle as LifecycleObserverEffect
import resources.R
import app.navigation.result.ResultState
import app.navigation.result.ResultRecipient

import app.text.compose.IntroShowcase
import showcase.showcaseScrollTarget
import app.text.compose.addShowCaseModifier as showcaseTarget
import app.showcase.ScrollHandling as ScrollMode
import app.showcase.ScrollTarget as ShowcaseScroll
import app.showcase.ShowcaseState
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.composeText as TextModelView
import text.TextStyleType
import icons.R as IconsR

/**
 * Entry composable for the screen. The opt-in is needed for the Material 3 bottom sheet state API
 * used below. The view model comes from Hilt by default, and the lifecycle owner defaults to the
 * current composition's owner. Navigation is delegated to the three lambdas, which run only in
 * response to the view model's NavigationCommand events.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AddLinkScreen(
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    categoryUIMapper: CategoryUIItemMapper,
    toastDialogResult: ResultRecipient<Boolean>,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    addLinkScreenViewModel: AddLinkScreenViewModel = hiltViewModel(),
    windowSize: WindowSize,
    bannerData: BannerData,
    navigateUp: () -> Unit,
    navigate: (BookmarkRoute) -> Unit,
    navigateWithPop: (BookmarkRoute) -> Unit,
) {
    // The cast requires the screen to be hosted in an Activity; the activity is needed below to
    // show full-screen ads.
    val activity = LocalActivity.current as Activity
    // State is collected only while the lifecycle is at least STARTED, and each read of uiState
    // below recomposes when the state changes.
    val uiState by addLinkScreenViewModel.state.collectAsStateWithLifecycle()

    LifecycleObserverEffect(addLinkScreenViewModel, lifecycleOwner.lifecycle)

    // The sheet state lives here rather than inside AddCategoryScreen, so the callbacks below can
    // animate the sheet closed before telling the view model. skipPartiallyExpanded means the
    // sheet moves only between hidden and fully expanded.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val coroutineScope = rememberCoroutineScope()

    // The Boolean returned by the toast dialog is ignored; any result becomes the same
    // ToastDialogResult action.
    toastDialogResult.onNavResult {
        addLinkScreenViewModel.onUiAction(UiAction.ToastDialogResult)
    }

    // Commands from the view model are turned into interstitial ads for the BOOKMARK placement,
    // shown on the activity captured above.
    addLinkScreenViewModel.commandFlow.CollectFullScreenAdEvents(
        fullScreenAdDisplayer,
        activity,
        AdPlacement.BOOKMARK,
        FullScreenAdDisplayer.AdType.INTERSTITIAL_AD,
    )

    // System back sends the same OnBackPress action as the toolbar arrow below, so both paths
    // reach the view model instead of popping the back stack directly.
    BackHandler {
        addLinkScreenViewModel.onUiAction(UiAction.OnBackPress)
    }

    // The key true starts the collector once when the screen enters composition, and
    // recompositions do not restart it. With collectLatest, a newer event cancels the handler of
    // the previous one if that handler has not finished. Destinations are cast to BookmarkRoute,
    // so a destination of any other type throws, and other NavigationCommand kinds are ignored.
    LaunchedEffect(true) {
        addLinkScreenViewModel.events.collectLatest { event ->
            when (event) {
                is NavigationCommand.Navigate -> navigate(event.destination as BookmarkRoute)
                is NavigationCommand.NavigateBack -> navigateUp()
                is NavigationCommand.NavigateWithPop ->
                    navigateWithPop(event.destination as BookmarkRoute)
                else -> Unit
            }
        }
    }

    // The sheet is composed only while addCategorySheet is non-null, and DismissAddCategory is how
    // it is removed.
    uiState.addCategorySheet?.let {
        AddCategoryScreen(
            addCategoryNavArgs = it,
            windowSize = windowSize,
            sheetState = sheetState,
            added = { name ->
                addLinkScreenViewModel.onUiAction(UiAction.NewCategoryName(name))
                coroutineScope.launch {
                    // The new name is reported before the sheet hides. hide() suspends until the
                    // hide animation ends, so the sheet leaves composition only after it has slid
                    // away.
                    sheetState.hide()
                    addLinkScreenViewModel.onUiAction(UiAction.DismissAddCategory)
                }
            },
            onDismissRequest = {
                coroutineScope.launch {
                    sheetState.hide()
                    addLinkScreenViewModel.onUiAction(UiAction.DismissAddCategory)
                }
            }
        )
    }

    // The banner wraps the whole screen, and the intro showcase overlays the content while
    // showScreenIntro is true. Closing the showcase reports ScreenIntroCompleted so the view model
    // can update that flag.
    ContentWithBannerAd(bannerData = bannerData) {
        IntroShowcase(
            showcaseState = uiState.showcaseState,
            showIntroShowcase = uiState.showScreenIntro,
            dismissShowcase = {
                addLinkScreenViewModel.onUiAction(UiAction.ScreenIntroCompleted)
            },
        ) {
            // The title and button label both follow the request type. uppercase() without a
            // locale uses invariant rules, so an EditLink label of "Update" becomes "UPDATE".
            AddLinkScreenContent(
                title = uiState.addLinkNavArgs.requestType.getTitle(),
                onUiAction = addLinkScreenViewModel::onUiAction,
                uiState = uiState,
                buttonText = uiState.addLinkNavArgs.requestType.getButtonText().uppercase(),
                requestType = uiState.addLinkNavArgs.requestType,
                showcaseState = uiState.showcaseState,
                windowType = windowSize.category,
                categoryUIMapper = categoryUIMapper,
                onBackPressed = {
                    addLinkScreenViewModel.onUiAction(UiAction.OnBackPress)
                },
            )
        }
    }
}

/**
 * The when has no else branch, so it compiles only while AddLink and EditLink cover every
 * RequestType. A new request type needs a branch here and in getTitle.
 */
@Composable
internal fun RequestType.getButtonText(): String = stringResource(
    id = when (this) {
        is RequestType.AddLink -> R.string.save_bookmark_link
        is RequestType.EditLink -> R.string.update
    }
)

@Composable
internal fun RequestType.getTitle(): String = stringResource(
    id = when (this) {
        is RequestType.AddLink -> R.string.add_bookmark
        is RequestType.EditLink -> R.string.edit_bookmark
    }
)

/**
 * Stateless body of the screen: it lays out the form for the window type, then adds the loading
 * indicator and the alert dialog whenever uiState asks for them.
 */
@Composable
private fun AddLinkScreenContent(
    showcaseState: ShowcaseState,
    title: String,
    buttonText: String,
    categoryUIMapper: CategoryUIItemMapper,
    requestType: RequestType,
    windowType: WindowType,
    onBackPressed: () -> Unit,
    onUiAction: (UiAction) -> Unit,
    uiState: AddLinkUiState,
) {
    // The save button is only part of the showcase when adding a new link
    val buttonModifier = if (requestType is RequestType.AddLink) {
        // Index 3 follows the three fields tagged 0 to 2 in BuildInputFields, so the button is the
        // last showcase step. Unlike the fields, it passes no scroll target.
        Modifier.showcaseTarget(
            showcaseState = showcaseState, scrollTarget = null,
            index = 3,
            description = stringResource(R.string.save_bookmark_how_to_description),
        )
    } else {
        Modifier
    }

    ContentLayoutWithDeviceNavBar(windowCategory = windowType,
        title = title,
        howToItem = HowToItem(onClick = { onUiAction(UiAction.ShowIntro) }),
        horizontalAlignment = Alignment.CenterHorizontally,
        onBackClick = onBackPressed,
    ) {
        // The when covers all four WindowType values, and each layout gets the same arguments,
        // including the button modifier built above.
        when (windowType) {
            WindowType.MOBILE_PORTRAIT -> AddLinkMobilePortrait(
                buttonModifier = buttonModifier,
                showcaseState = showcaseState,
                buttonText = buttonText,
                categoryUIMapper = categoryUIMapper,
                requestType = requestType,
                onUiAction = onUiAction,
                uiState = uiState,
            )

            WindowType.MOBILE_LANDSCAPE -> AddLinkMobileLandscape(
                buttonModifier = buttonModifier,
                showcaseState = showcaseState,
                buttonText = buttonText,
                categoryUIMapper = categoryUIMapper,
                requestType = requestType,
                onUiAction = onUiAction,
                uiState = uiState,
            )

            WindowType.TABLET_PORTRAIT -> AddLinkTabletPortrait(
                buttonModifier = buttonModifier,
                showcaseState = showcaseState,
                buttonText = buttonText,
                categoryUIMapper = categoryUIMapper,
                requestType = requestType,
                onUiAction = onUiAction,
                uiState = uiState,
            )

            WindowType.TABLET_LANDSCAPE -> AddLinkTabletLandscape(
                buttonModifier = buttonModifier,
                showcaseState = showcaseState,
                buttonText = buttonText,
                categoryUIMapper = categoryUIMapper,
                requestType = requestType,
                onUiAction = onUiAction,
                uiState = uiState,
            )
        }
    }

    if (uiState.loading) {
        LoadingIndicator()
    }

    // Copying the property into a local value lets the null check smart-cast it for the dialog
    // call.
    val configuration = uiState.dialogConfiguration
    if (configuration != null) {
        CustomAlertDialog(configuration, windowType)
    }
}

/**
 * Needs a ColumnScope receiver so weight(1f) can give this column the height left over in the
 * parent column, and verticalScroll scrolls it when the fields do not fit. The same scrollState is
 * handed to every showcase target so the showcase can bring a field into view. Callers may pass
 * their own state; otherwise one is remembered here.
 */
@Composable
internal fun ColumnScope.BuildInputFields(
    modifier: Modifier = Modifier,
    showcaseState: ShowcaseState,
    uiState: AddLinkUiState,
    scrollState: ScrollState = rememberScrollState(),
    categories: List<Category>,
    onUiAction: (UiAction) -> Unit,
    categoryUIMapper: CategoryUIItemMapper,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .weight(1f)
            .verticalScroll(scrollState)
    ) {
        // The clear button appears only when the title is non-empty and clears it by sending an
        // empty string through the same OnInputChanged path as typing.
        TextInputField(
            input = inputFieldModel(uiState.title, R.string.bookmark_title),
            modifier = Modifier
                .fillMaxWidth()
                .showcaseScrollTarget(
                    state = showcaseState,
                    scroll = ShowcaseScroll.ByScrollState(scrollState),
                    index = 0,
                    description = stringResource(R.string.title_of_bookmark_how_to_description),
                ),
            trailingIcon = {
                if (uiState.title.isNotEmpty()) {
                    IconButton(
                        onClick = {
                            onUiAction(UiAction.OnInputChanged(InputField.TITLE, ""))
                        }
                    ) {
                        Icon(imageVector = Icons.Default.Close, contentDescription = null)
                    }
                }
            },
            onValueChange = { newValue ->
                onUiAction(UiAction.OnInputChanged(InputField.TITLE, newValue))
            }
        )

        VerticalSpacer()

        // The link field's trailing icon sends ClipLink; what happens to the link is decided by
        // the view model.
        TextInputField(
            input = inputFieldModel(uiState.link, R.string.bookmark_url),
            modifier = Modifier
                .fillMaxWidth()
                .showcaseScrollTarget(
                    state = showcaseState,
                    scroll = ShowcaseScroll.ByScrollState(scrollState),
                    index = 1,
                    description = stringResource(R.string.link_of_bookmark_how_to_description),
                ),
            trailingIcon = {
                Box(contentAlignment = Alignment.Center) {
                    ResourceIcon(
                        icon = IconsR.drawable.ic_copy_paste,
                        modifier = Modifier
                            .size(24.dp)
                            .clickable(onClick = { onUiAction(UiAction.ClipLink) }),
                        colorFilter = ColorFilter.tint(colorResource(R.color.storm_grey)),

                        contentDescription = null,
                    )
                }
            },
            onValueChange = { newValue ->
                onUiAction(UiAction.OnInputChanged(InputField.LINK, newValue))
            }
        )

        VerticalSpacer()

        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The list shows the existing categories wrapped as CategorySelected, followed by
            // uiState.createdCategories. This target uses BY_WINDOW scrolling, unlike the two text
            // fields. Both onExpandedChange and onDismissRequest send CategoryDropDownDismissed
            // and ignore the requested value, so only uiState.categoryListExpanded decides whether
            // the list is open. The footer asks for a new category with a fixed key string.
            DropDownField(
                modifier = Modifier
                    .heightIn(max = 100.dp)
                    .fillMaxWidth()
                    .weight(1f)
                    .showcaseScrollTarget(
                        state = showcaseState,
                        scroll = ShowcaseScroll.ByScrollState(scrollState, ScrollMode.BY_WINDOW),
                        index = 2,
                        description = stringResource(R.string.category_of_bookmark_how_to_description),
                    ),
                selectedItem = uiState.selectedCategory.toTextModel(categoryUIMapper),
                items = categories.map { category ->
                    CategorySelection.CategorySelected(category)
                } + uiState.createdCategories,
                expanded = uiState.categoryListExpanded,
                onExpandedChange = { onUiAction(UiAction.CategoryDropDownDismissed) },
                onDismissRequest = { onUiAction(UiAction.CategoryDropDownDismissed) },
                onItemSelected = { onUiAction(UiAction.CategorySelected(it)) },
                footerContent = {
                    Text(text = stringResource(R.string.add_new_category))
                },
                onFooterClick = {
                    onUiAction(UiAction.AddNewCategory("add_new_category_name_key"))
                },
            ) {
                // Saved categories get their display name from the mapper, while drafts show their
                // raw name. Both are drawn as single-line body text.
                when (it) {
                    is CategorySelection.CategorySelected ->
                        TextModelView(categoryUIMapper.toUiItem(it.category).name.toBodyText())

                    is CategorySelection.DraftCategory ->
                        TextModelView(it.name.toBodyText())
                }
            }
        }
    }
}

/**
 * Gives the drop-down's closed-state label. For example, null yields the bookmark_category
 * placeholder, which equals itself and is shown in storm_grey. The colour is chosen by comparing
 * text, so a category whose name matches the placeholder string is also grey.
 */
@Composable
internal fun CategorySelection?.toTextModel(categoryUIMapper: CategoryUIItemMapper): TextModel {
    val text = when (this) {
        is CategorySelection.CategorySelected -> categoryUIMapper.toUiItem(category).name
        is CategorySelection.DraftCategory -> name
        null -> stringResource(R.string.bookmark_category)
    }
    // The placeholder text is shown in grey, a chosen category in black
    return text.toLabelText(
        if (text == stringResource(R.string.bookmark_category)) R.color.storm_grey else R.color.black
    )
}

/**
 * Single-line medium-weight BODY_2 text with no explicit colour, used for the drop-down rows.
 */
internal fun String.toBodyText(): TextModel =
    TextModel(this, TextStyleType.BODY_2, FontWeightType.MEDIUM, maxLines = 1)

/**
 * Single-line medium-weight BODY_1 text. color is a colour resource id, as passed from
 * toTextModel.
 */
internal fun String.toLabelText(color: Int): TextModel =
    TextModel(this, TextStyleType.BODY_1, FontWeightType.MEDIUM, color, maxLines = 1)
