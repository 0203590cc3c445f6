/*
 * Shows a directory picker: each listed directory shows its name and details, a tap sends a
 * DirectoryClick event, and an entry opens folder creation. FileExplorerScreen connects the view
 * model's state flow and one-shot command events to navigation, activity-result launchers and
 * full-screen and banner ads. It then passes the filtered item list to MediaListContent.
 * MediaListContent picks spacing, measures a pane width and adds the back handling, bottom button
 * and progress dialog. ShowMediaList picks a grid shape from the window type, and each cell
 * becomes either NewDirectoryItem or DirectoryItem. Every click returns to the model as a
 * FileExplorerEvent through the single onEvent callback, so the composables hold no explorer state
 * of their own.
 */
package com.zalrozo.beam.melnolia.presentation.file_explorer

import app.ui.components3.ContentLayoutWithNavBar
import ad.controller.ContentWithBannerAd
import fileexplorer.FileExplorerState
import adstate.FullScreenAdEffect
import fileexplorer.FileExplorerMode
import app.source.FullScreenAdDisplayer
import app.ui.image.ResourceImage
import app.dialog3.ProgressDialog
import app.tutorial2.PrimaryButton
import app.compose.text.FontWeightType as TextWeight
import app.compose.text.TextTypeface as TextType
import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.media.model.DirectoryModel
import app.navigation.scope.NavScope
import app.navigation6.Labeled
import app.ui.components3.WindowSize
import app.ui.components3.WindowCategory as WindowType
import app.ui.components3.isMobileLandscape
import app.ui.components3.ContentSpacer
import app.ui.util.NavigationCommand
import app.ads.banner.BannerData
import app.ads2.AdModule as AdScreen
import app.source.BannerAdDisplayer
import app.resources3.R
import app.compose.text.composeText as AppText
import ad.controller.BaseAdControllerEffect as AdEventsEffect
import androidx.compose.material3.HorizontalDivider as LineDivider
import com.ramcosta.composedestinations.result.NavResult
import app.media.model.FileItem
import app.media.model.UpEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.destinations.PermissionScreenDestination
import com.ramcosta.composedestinations.result.ResultRecipient

@Composable
fun FileExplorerScreen(
    navigator: NavScope,
    navController: NavController,
    mode: FileExplorerMode = FileExplorerMode.MOVE_MEDIA,
    resultNavigator: BackNavigator,
    model: FileExplorerViewModel = hiltViewModel(),
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    resultRecipient: ResultRecipient<PermissionScreenDestination, Boolean>,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    windowSize: WindowSize,
    adEvents: Flow<*>,
    bannerData: BannerData,
    bannerAdDisplayer: BannerAdDisplayer,
) {
    AdEventsEffect(model, adEvents)

    // The cast throws if this screen is composed without a hosting activity, because
    // LocalActivity.current is then null.
    val activity = LocalActivity.current as Activity

    // Delegating through collectAsStateWithLifecycle makes the screen recompose on each new state
    // and stops collecting while the lifecycle is below STARTED.
    val fileState by model.state.collectAsStateWithLifecycle()

    // Starting from false keeps the banner hidden until the displayer first reports that it is
    // visible.
    val isBannerLoaded by bannerAdDisplayer.bannerVisibility.collectAsStateWithLifecycle(initialValue = false)

    val lifecycle = lifecycleOwner.lifecycle

    LifecycleEventsEffect(model, lifecycle)

    // The key string must match the one sent with AddNewFolder in both grid builders, or the
    // submitted folder name never reaches the model as FolderNameSubmitted.
    NavigationResultEffect(navController, "add_new_folder_name_key") { result ->
        model.onEvent(FileExplorerEvent.FolderNameSubmitted(result))
    }

    // Only a Value carrying true opens the create-folder dialog; a cancelled result or a false
    // value is ignored.
    resultRecipient.onNavResult { navResult ->
        if (navResult is NavResult.Value && navResult.value) {
            model.onEvent(FileExplorerEvent.ShowCreateFolderDialog)
        }
    }

    val gridState = rememberLazyGridState()

    // Generic launcher for intents requested by the model; only RESULT_OK reloads the list, so a
    // cancelled activity leaves the current listing untouched.
    val activityResultLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            model.onEvent(FileExplorerEvent.RefreshList)
        }
    }

    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            model.onEvent(FileExplorerEvent.RefreshList)
        }
    }

    // Hands the model's command flow to the shared interstitial handling, tagged with the storage
    // ad placement.
    FullScreenAdEffect(
        model.commandFlow,
        fullScreenAdDisplayer,
        activity,
        AdScreen.STORAGE,
        FullScreenAdDisplayer.AdType.INTERSTITIAL_AD,
    )

    // single effect to handle events from the ViewModel
    LaunchedEffect(true) {
        launch {
            // collectLatest cancels an unfinished handler when a newer event arrives, so only the
            // latest navigation command is acted on.
            model.events.collectLatest { event ->
                when (event) {
                    is NavigationCommand.NavigateBack -> {
                        // Reading the delegated fileState inside the coroutine goes through the
                        // State object, so the navigation result is the value current when the
                        // event arrives, not the one from the first composition.
                        resultNavigator.navigateBack(result = fileState.navigationResult)
                    }
                    is NavigationCommand.LaunchIntent -> {
                        activityResultLauncher.launch(event.intent)
                    }
                    is NavigationCommand.Navigate -> {
                        // The cast throws if the model sends a destination that is not Labeled;
                        // commands of other types fall through to the else branch and are ignored
                        // here.
                        navigator.navigateTo(event.destination as Labeled)
                    }
                    else -> Unit
                }
            }
        }
    }

    // Both conditions must hold: a loaded banner with showBannerAd false stays hidden, and so does
    // an enabled banner that has not loaded yet.
    val bannerVisible = isBannerLoaded && bannerData.showBannerAd

    ContentWithBannerAd(
        bannerData = bannerData.copy(showBannerAd = bannerVisible),
    ) {
        // Items that are not FileItem are dropped on every recomposition; the remaining list must
        // contain only UpEntry or DirectoryModel instances, because the grid casts everything else
        // to DirectoryModel.
        MediaListContent(
            state = fileState,
            windowSize = windowSize,
            gridState = gridState,
            mediaList = model.items.filterIsInstance<FileItem>(),
            onEvent = model::onEvent,
        )
    }
}

@Composable
fun MediaListContent(
    modifier: Modifier = Modifier,
    state: FileExplorerState,
    windowSize: WindowSize,
    gridState: LazyGridState,
    mediaList: List<FileItem>,
    onEvent: (FileExplorerEvent) -> Unit,
) {
    val windowType = windowSize.windowType
    // Starts at 0.dp and changes only in wide layouts, where the column measures itself once.
    var paneWidth by remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current
    val activity = LocalActivity.current as Activity
    // Only portrait phones use the theme's small spacing; every other window type uses the fixed
    // 8dp resource, and the when is exhaustive over the four window types.
    val spacing = when (windowType) {
        WindowType.MOBILE_PORTRAIT -> MaterialThemeDimens.current.small
        WindowType.MOBILE_LANDSCAPE,
        WindowType.TABLET_PORTRAIT,
        WindowType.TABLET_LANDSCAPE -> dimensionResource(R.dimen.dp_8)
    }

    // System back sends the same event as the toolbar back arrow, so both paths go through the
    // model's single back handling.
    BackHandler {
        onEvent(FileExplorerEvent.BackPressed)
    }

    ContentLayoutWithNavBar(
        title = state.title,
        activity = activity,
        onBackClick = { onEvent(FileExplorerEvent.BackPressed) },
        extendedCategory = windowSize.extendedCategory,
    ) {
        Column(
            modifier = if (windowType.isWideLayout()) {
                // The zero check makes this a one-time measurement: a later resize or rotation
                // within the same composition does not update paneWidth.
                Modifier.onGloballyPositioned { coordinates ->
                    // measured once: a third of the available width
                    if (paneWidth == 0.dp) {
                        // Integer pixel division happens before the conversion, so a 1000px column
                        // gives 333px, which is about 166.5.dp at density 2.0.
                        paneWidth = with(density) { (coordinates.size.width / 3).toDp() }
                    }
                }
            } else {
                Modifier.fillMaxSize()
            },
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ShowMediaList(
                windowSize = windowSize,
                modifier = Modifier.fillMaxWidth().weight(1f),
                state = gridState,
                mediaList = mediaList,
                spacing = spacing,
                paneWidth = paneWidth,
                onEvent = onEvent,
            )
            // In CREATE_FOLDER_ONLY mode the button and its spacer are skipped; in other modes the
            // button is labelled with the current directory path and its click asks for the
            // create-folder dialog.
            if (state.processType != FileExplorerMode.CREATE_FOLDER_ONLY) {
                ContentSpacer()

                PrimaryButton(
                    modifier = Modifier
                        .padding(horizontal = MaterialThemeDimens.current.medium)
                        .widthIn(min = MaterialThemeDimens.current.buttonMinWidth),
                    text = state.currentDirectoryPath,
                    onClick = { onEvent(FileExplorerEvent.ShowCreateFolderDialog) },
                )
            }
            ContentSpacer()
        }

        // Drawn after the column so the progress dialog sits above the list for as long as the
        // state reports loading.
        if (state.loading) {
            ProgressDialog()
        }
    }
}


/**
 * A full-width clickable row with the new-directory icon, a single-line "add new folder" label and
 * a 1dp divider under the label, matching the row layout of DirectoryItem.
 */
@Composable
fun NewDirectoryItem(
    modifier: Modifier,
    onEvent: (FileExplorerEvent) -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(MaterialThemeDimens.current.extraSmall))
            .clickable {
                // The event sent here only reaches the model unchanged if the caller forwards it;
                // both grid builders pass a lambda that ignores it and sends AddNewFolder with the
                // result key instead.
                onEvent(FileExplorerEvent.ShowCreateFolderDialog)
            },
        horizontalArrangement = Arrangement.spacedBy(MaterialThemeDimens.current.medium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ResourceImage(
            R.drawable.ic_new_directory,
            modifier = Modifier
                .padding(MaterialThemeDimens.current.iconPadding)
                .size(MaterialThemeDimens.current.iconSize),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            colorFilter = null,
        )

        // weight(1f) lets the text column fill the width left after the icon, so the divider spans
        // from the icon to the row's end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(MaterialThemeDimens.current.extraSmall),
        ) {
            Column(
                modifier = Modifier.padding(vertical = MaterialThemeDimens.current.extraSmall)
            ) {
                AppText(
                    textModel = TextModel(
                        text = stringResource(R.string.add_new_folder),
                        type = TextType.CAPTION,
                        weight = TextWeight.SEMI_BOLD,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    ),
                    modifier = Modifier.padding(top = MaterialThemeDimens.current.extraSmall),
                )
            }
            LineDivider(
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.frosty),
                thickness = 1.dp,
            )
        }
    }
}

@Composable
fun ShowMediaList(
    windowSize: WindowSize,
    modifier: Modifier = Modifier,
    state: LazyGridState,
    mediaList: List<FileItem>,
    spacing: Dp,
    paneWidth: Dp = 0.dp,
    onEvent: (FileExplorerEvent) -> Unit,
) {
    // Branches are checked in order: compact width first, then phone landscape, and every other
    // window type falls to the three-column grid.
    when {
        windowSize.windowType.isCompactWidth() -> {
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = modifier,
                state = state,
                contentPadding = PaddingValues(bottom = MaterialThemeDimens.current.listBottomPadding),
                verticalArrangement = Arrangement.spacedBy(spacing),
                horizontalArrangement = Arrangement.spacedBy(spacing),
            ) {
                // With two fixed columns and every item spanning two cells, each row holds exactly
                // one full-width item.
                itemsIndexed(mediaList, span = { _, item -> GridItemSpan(2) }) { _, item ->
                    if (item is UpEntry) {
                        NewDirectoryItem(
                            modifier = Modifier,
                            onEvent = { onEvent(FileExplorerEvent.AddNewFolder("add_new_folder_name_key")) },
                        )
                    } else {
                        // The cast throws a ClassCastException for any non-UpEntry item that is
                        // not a DirectoryModel.
                        DirectoryItem(
                            modifier = Modifier,
                            item = item as DirectoryModel,
                            onClick = { onEvent(FileExplorerEvent.DirectoryClick(item)) },
                        )
                    }
                }
            }
        }

        windowSize.windowType.isMobileLandscape() -> {
            // Rows are adaptive: the grid fits as many rows of at least gridCellMinSize as the
            // height allows and scrolls sideways.
            LazyHorizontalGrid(
                rows = GridCells.Adaptive(MaterialThemeDimens.current.gridCellMinSize),
                modifier = modifier,
                state = state,
                contentPadding = PaddingValues(end = 70.dp),
                horizontalArrangement = Arrangement.spacedBy(spacing),
                verticalArrangement = Arrangement.spacedBy(spacing),
            ) {
                populateHorizontalMediaGrid(mediaList, paneWidth, onEvent)
            }
        }

        else -> {
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = modifier,
                state = state,
                contentPadding = PaddingValues(end = 70.dp),
                verticalArrangement = Arrangement.spacedBy(spacing),
                horizontalArrangement = Arrangement.spacedBy(spacing),
            ) {
                populateHorizontalMediaGrid(mediaList, paneWidth, onEvent)
            }
        }
    }
}

/**
 * Fills both the horizontal grid and the three-column vertical grid: one cell per item, each
 * capped at paneWidth. Until MediaListContent has measured the pane, paneWidth is 0.dp, which caps
 * item width at zero.
 */
fun LazyGridScope.populateHorizontalMediaGrid(
    mediaList: List<FileItem>,
    paneWidth: Dp,
    onEvent: (FileExplorerEvent) -> Unit
) {
    itemsIndexed(mediaList, span = { _, item -> GridItemSpan(1) }) { _, item ->
        if (item is UpEntry) {
            NewDirectoryItem(
                modifier = Modifier.widthIn(max = paneWidth),
                onEvent = { onEvent(FileExplorerEvent.AddNewFolder("add_new_folder_name_key")) },
            )
        } else {
            DirectoryItem(
                modifier = Modifier.widthIn(max = paneWidth),
                item = item as DirectoryModel,
                onClick = { onEvent(FileExplorerEvent.DirectoryClick(item)) },
            )
        }
    }
}

/**
 * A clickable row with a directory icon, the name, and a details line built from the child
 * directory count and size. Both texts are single-line with ellipsis, and a divider sits under
 * them. The click passes the row's own item to onClick.
 */
@Composable
fun DirectoryItem(
    modifier: Modifier = Modifier,
    item: DirectoryModel,
    onClick: (DirectoryModel) -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(MaterialThemeDimens.current.extraSmall))
            .clickable { onClick(item) },
        horizontalArrangement = Arrangement.spacedBy(MaterialThemeDimens.current.medium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ResourceImage(
            R.drawable.ic_directory,
            modifier = Modifier
                .padding(MaterialThemeDimens.current.iconPadding)
                .size(MaterialThemeDimens.current.iconSize),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            colorFilter = null,
        )

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(MaterialThemeDimens.current.extraSmall),
        ) {
            AppText(
                textModel = TextModel(
                    text = item.name,
                    type = TextType.CAPTION,
                    weight = TextWeight.SEMI_BOLD,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                ),
                modifier = Modifier,
            )
            // The details line comes from a string resource, so its wording and the order of count
            // and size are set by that resource.
            AppText(
                textModel = TextModel(
                    text = prepareDirectoryDetails(
                        item.childDirectoryCount,
                        item.sizeValue
                    ),
                    type = TextType.CAPTION,
                    weight = TextWeight.REGULAR,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                ),
                modifier = Modifier,
            )
            LineDivider(
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.frosty),
                thickness = 1.dp,
            )
        }
    }
}

/**
 * Must be called from composition because stringResource reads resources through the composition;
 * count and size fill the resource's format arguments in that order.
 */
@Composable
fun prepareDirectoryDetails(count: Int, size: String): String {
    return stringResource(R.string.directory_info, count, size)
}
