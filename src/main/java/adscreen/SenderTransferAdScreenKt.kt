/*
 * Builds the Compose screen shown while files are being sent, with a portrait layout and a
 * landscape layout made from the same pieces: a top bar with progress and an optional activation
 * code, a native ad area, a horizontal thumbnail grid, three dots and a Done or Disconnect button.
 * Both layouts get their state and callbacks from the caller. User actions leave only through
 * onEvent, the copy-to-clipboard callback, and openFile, which runs in a coroutine scope
 * remembered for each layout. uiState.isCompleted decides which event both the button and the back
 * icon send. A loading overlay is added whenever uiState.showNativeAdView is true.
 */
package adscreen

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.launch
import app.ads.banner.LoadState
import button.PrimaryButton
import app.common.util.copyToClipboard
import app.transfer.model.FileInfo
import app.transfer.model.TransferStatus
import fileopen.openFile
import app.files2.FileGroup
import app.share.FileSharer
import app.dialog3.LoadingOverlay
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifier as visualAcceptance
import theme.AppTheme
import app.ui.components2.LoadThumbnail
import app.tutorial2.BackIcon as BackButton
import app.permission2.TransferringEvent
import app.permission2.TransferringState
import app.compose.text.FontWeightType
import app.compose.text.ComposeText as TextComposable
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType
import app.ui.components3.SectionSpacer
import app.ui.components3.ItemSpacer
import app.ui.components3.HorizontalSpacer as SizedSpacer
import window.WindowCategory
import app.ui.components3.isExpandedHeight
import app.ui.components3.isExpandedWidth
import icons.R as IconResource
import resources.R as PhotoKitResource

/**
 * @param mediaList: The current list of selected media to transfer.
 * @param onEvent: Callback to send user actions.
 */
@Composable
fun TransferringAdView(
    uiState: TransferringState,
    nativeAdState: LoadState,
    showcaseState: ShowcaseState,
    windowCategory: WindowCategory,
    mediaList: List<FileGroup>,
    fileNavigator: FileSharer,
    gridState: LazyGridState,
    onEvent: (TransferringEvent) -> Unit,
    previewImage: (FileInfo) -> Unit,
    renderNativeAd: (FrameLayout) -> Unit
) {
    // This scope is tied to the composition, so any openFile call still running is cancelled when
    // this screen leaves composition.
    val scope = rememberCoroutineScope()
    // The Box exists so that LoadingOverlay, emitted after the Column, is drawn on top of the
    // whole screen.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = AppTheme.dimensions.contentPadding)
    ) {
        // The background is applied before the top padding, so the padding strip is painted with
        // the screen colour as well.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(PhotoKitResource.color.background))
                .padding(top = AppTheme.dimensions.screenPadding)
        ) {
            ShareAdTopBar(uiState, onEvent, mediaList, showcaseState)
            SectionSpacer()
            // weight(1f) gives the ad column all the height left after the top bar, the button row
            // and the dots. NativeAdSection then takes weights inside this inner column.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                NativeAdSection(nativeAdState, renderNativeAd)
                SectionSpacer()
            }
            // The row height comes from the width class: buttonSizeLarge on expanded width,
            // otherwise buttonSize. The media grid shares this height, so a non-expanded window
            // shows a single strip of thumbnails.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(
                        if (isExpandedWidth(windowCategory)) AppTheme.dimensions.buttonSizeLarge
                        else AppTheme.dimensions.buttonSize
                    )
                    .padding(start = AppTheme.dimensions.buttonRowPadding),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.itemSpacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The same completed or not-completed choice is made by the back icon in
                // ShareAdTopBar, so both controls always send the same event.
                if (uiState.isCompleted) {
                    // On compact widths the minimum width reuses buttonSize, the same value as the
                    // row height, so the button is at least as wide as it is tall.
                    PrimaryButton(
                        modifier = Modifier.widthIn(
                            min = if (isExpandedWidth(windowCategory)) AppTheme.dimensions.buttonWidthLarge
                            else AppTheme.dimensions.buttonSize
                        ),
                        style = TextStyleType.BODY_2,
                        contentPadding = PaddingValues(
                            horizontal = AppTheme.dimensions.itemSpacing,
                            vertical = AppTheme.dimensions.buttonVerticalPadding
                        ),
                        text = stringResource(PhotoKitResource.string.done)
                    ) {
                        onEvent(TransferringEvent.Done)
                    }
                } else {
                    PrimaryButton(
                        modifier = Modifier.widthIn(
                            min = if (isExpandedWidth(windowCategory)) AppTheme.dimensions.buttonWidthLarge
                            else AppTheme.dimensions.buttonSize
                        ),
                        style = TextStyleType.BODY_2,
                        contentPadding = PaddingValues(
                            horizontal = AppTheme.dimensions.itemSpacing,
                            vertical = AppTheme.dimensions.buttonVerticalPadding
                        ),
                        text = stringResource(PhotoKitResource.string.disconnect)
                    ) {
                        onEvent(TransferringEvent.Disconnect)
                    }
                }

                // The groups are flattened in list order on every recomposition. For example,
                // groups holding 2 and 3 files give one list of 5 thumbnails. Despite its name,
                // onLongClick is wired to the thumbnail's primary click inside MediaGrid.
                MediaGrid(
                    modifier = Modifier.fillMaxSize(),
                    data = mediaList.flatMap { it.files },
                    gridState = gridState,
                    windowCategory = windowCategory,
                    onLongClick = { file ->
                        scope.launch {
                            // openFile gets the sharer, the tapped file, a callback that wraps its
                            // argument in TransferringEvent.OpenFile, and previewImage. Which of
                            // the two callbacks runs is decided inside openFile.
                            openFile(
                                fileNavigator,
                                file,
                                { onEvent(TransferringEvent.OpenFile(it)) },
                                previewImage
                            )
                        }
                    }
                )
            }
            SectionSpacer()
            // All three dots use alpha 1f, so this indicator looks the same in every state. It is
            // aligned to the end of the column.
            Row(
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(end = AppTheme.dimensions.indicatorEndPadding),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // dotSize is used both as the dot diameter and as the gap. With 6 dp, the row is
                // five slots wide, or 30 dp.
                val dotSize = AppTheme.dimensions.dotSize
                Dot(1f, dotSize)
                SizedSpacer(dotSize, false)
                Dot(1f, dotSize)
                SizedSpacer(dotSize, false)
                Dot(1f, dotSize)
            }
        }
        // This is emitted after the Column inside the Box, so the overlay covers the top bar and
        // the buttons as well.
        if (uiState.showNativeAdView) {
            LoadingOverlay()
        }
    }
}

/**
 * Landscape mode layout
 */
@Composable
fun TransferringAdViewLandscape(
    uiState: TransferringState,
    nativeAdState: LoadState,
    windowCategory: WindowCategory,
    showcaseState: ShowcaseState,
    gridState: LazyGridState,
    mediaList: List<FileGroup>,
    fileNavigator: FileSharer,
    onEvent: (TransferringEvent) -> Unit,
    previewImage: (FileInfo) -> Unit,
    renderNativeAd : (FrameLayout) -> Unit
) {
    // This scope does the same job as in the portrait layout: it cancels any pending openFile when
    // the layout leaves composition.
    val scope = rememberCoroutineScope()
    // Unlike the portrait layout, there is no wrapping Box here. The overlay at the end is emitted
    // next to this Column into the caller's layout.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(PhotoKitResource.color.background))
            .padding(vertical = AppTheme.dimensions.contentPadding)
    ) {
        ShareAdTopBar(uiState, onEvent, mediaList, showcaseState)
        // The ad gets 60% of the row width and the grid and its controls get 40%, with itemSpacing
        // between them.
        Row (
            modifier = Modifier.padding(start = AppTheme.dimensions.screenPadding),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.itemSpacing)
        ) {
            Column (
                modifier = Modifier
                    .weight(0.6f)
                    .fillMaxHeight()
            ) {
                NativeAdSection(nativeAdState, renderNativeAd)
            }
            Column(
                modifier = Modifier
                    .weight(0.4f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // weight(1f) lets the grid take the height left in the right column after the
                // dots, the spacers and the button.
                MediaGrid(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    data = mediaList.flatMap { it.files },
                    gridState = gridState,
                    windowCategory = windowCategory,
                    onLongClick = { file ->
                        scope.launch {
                            openFile(
                                fileNavigator,
                                file,
                                { onEvent(TransferringEvent.OpenFile(it)) },
                                previewImage
                            )
                        }
                    }
                )
                SectionSpacer()
                Row(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val dotSize = AppTheme.dimensions.dotSize
                    Dot(1f, dotSize)
                    SizedSpacer(dotSize, false)
                    Dot(1f, dotSize)
                    SizedSpacer(dotSize, false)
                    Dot(1f, dotSize)
                }
                ItemSpacer()

                // In landscape, the non-expanded minimum width falls back to buttonSizeLarge,
                // where portrait uses buttonSize.
                if (uiState.isCompleted) {
                    PrimaryButton(
                        modifier = Modifier.widthIn(
                            min = if (isExpandedWidth(windowCategory)) AppTheme.dimensions.buttonWidthLarge
                            else AppTheme.dimensions.buttonSizeLarge
                        ),
                        style = TextStyleType.BODY_2,
                        contentPadding = PaddingValues(
                            horizontal = AppTheme.dimensions.itemSpacing,
                            vertical = AppTheme.dimensions.buttonVerticalPadding
                        ),
                        text = stringResource(PhotoKitResource.string.done)
                    ) {
                        onEvent(TransferringEvent.Done)
                    }
                } else {
                    PrimaryButton(
                        modifier = Modifier.widthIn(
                            min = if (isExpandedWidth(windowCategory)) AppTheme.dimensions.buttonWidthLarge
                            else AppTheme.dimensions.buttonSizeLarge
                        ),
                        style = TextStyleType.BODY_2,
                        contentPadding = PaddingValues(
                            horizontal = AppTheme.dimensions.itemSpacing,
                            vertical = AppTheme.dimensions.buttonVerticalPadding
                        ),
                        text = stringResource(PhotoKitResource.string.disconnect)
                    ) {
                        onEvent(TransferringEvent.Disconnect)
                    }
                }
            }
        }
    }
    // This is emitted outside the Column, so where the overlay lands depends on the layout that
    // calls TransferringAdViewLandscape.
    if (uiState.showNativeAdView) {
        LoadingOverlay()
    }
}

/**
 * Shows the activation code with a caption and a copy icon in a row 50 dp tall. Tapping anywhere
 * in the row calls onCopy. Because clip comes before clickable, the ripple is clipped to the
 * rounded shape. Because padding comes after clickable, the padded edges respond to taps too. The
 * row is registered with showcaseState at index 0, using the how-to description. The icon has no
 * click handler of its own and a null contentDescription.
 */
@Composable
fun ActivationCodeSection(
    modifier: Modifier = Modifier,
    activationCode: String,
    showcaseState: ShowcaseState,
    onCopy: () -> Unit
) {

    Row(
        modifier = modifier
            .height(50.dp)
            .clip(RoundedCornerShape(dimensionResource(PhotoKitResource.dimen.dp_20)))
            .clickable {
                onCopy()
            }
            .visualAcceptance(
                showcaseState = showcaseState,
                index = 0,
                description = stringResource(PhotoKitResource.string.share_remote_transfering_code_how_to)
            )
            .padding(horizontal = AppTheme.dimensions.contentPadding),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.contentPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The code text sits above its grey caption, and the copy icon follows at contentPadding
        // spacing.
        Column {
            TextComposable(
                textModel = TextModel(
                    text = activationCode,
                    style = TextStyleType.H6,
                    fontWeight = FontWeightType.SEMI_BOLD
                )
            )

            TextComposable(
                textModel = TextModel(
                    text = stringResource(PhotoKitResource.string.code),
                    style = TextStyleType.CAPTION,
                    fontWeight = FontWeightType.REGULAR,
                    color = PhotoKitResource.color.color_gray
                )
            )
        }

        Icon(
            painter = painterResource(IconResource.drawable.ic_copy),
            contentDescription = null,
            tint = colorResource(PhotoKitResource.color.blue)
        )
    }
}


/**
 * Shows the native ad in a view container once it is loaded, otherwise a loading message.
 */
@Composable
fun ColumnScope.NativeAdSection(
    nativeAdState: LoadState,
    renderNativeAd: (FrameLayout) -> Unit
) {
    // Only Loaded shows the ad container. Failed, Idle and Loading all show the same
    // loading-advertisement text.
    when (nativeAdState) {
        is LoadState.Loaded -> {
            // factory runs once and builds the container. update runs after that and again on
            // recomposition, so renderNativeAd may be called more than once on the same
            // FrameLayout.
            AndroidView(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                factory = { context ->
                    FrameLayout(context).apply {
                        // MATCH_PARENT on both axes makes the container fill the bounds the
                        // AndroidView is given, which come from fillMaxWidth and the weight.
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    }
                },
                update = { container ->
                    renderNativeAd(container)
                }
            )
        }

        is LoadState.Failed, is LoadState.Idle, is LoadState.Loading -> {
            // This placeholder takes the same fillMaxWidth and weight(1f) as the ad, so the layout
            // height does not jump when the state switches to Loaded. weight is the reason this
            // function is a ColumnScope extension.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.Center
            ) {
                TextComposable(
                    textModel = TextModel(
                        text = stringResource(PhotoKitResource.string.loading_advertisement),
                        style = TextStyleType.CAPTION,
                        fontWeight = FontWeightType.REGULAR
                    )
                )
            }
        }
    }
}

@Composable
fun ShareAdTopBar(
    uiState: TransferringState,
    onEvent: (TransferringEvent) -> Unit,
    mediaList : List<FileGroup>,
    showcaseState: ShowcaseState
) {
    // The context is read during composition so that the copy callback below can pass it to
    // copyToClipboard.
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .padding(
                start = AppTheme.dimensions.screenPadding,
                end = AppTheme.dimensions.screenPadding
            )
    ) {
        // Going back never leaves silently: it sends Done when completed and Disconnect otherwise,
        // the same as the main button.
        BackButton(
            onClick = {
                if (uiState.isCompleted) {
                    onEvent(TransferringEvent.Done)
                } else {
                    onEvent(TransferringEvent.Disconnect)
                }
            }
        )

        // Once completed, the progress counts are replaced by a single transferred title that
        // takes the remaining width.
        if (uiState.isCompleted) {
            TextComposable(
                textModel = TextModel(
                    text = stringResource(PhotoKitResource.string.lb_transferred),
                    style = TextStyleType.H6,
                    fontWeight = FontWeightType.REGULAR
                ),
                modifier = Modifier.weight(1f)
            )
        } else {
            // The progress is counted again on every recomposition from the flattened list. For
            // example, 5 files with 3 in TRANSFERRED state show "3/5", and an empty list shows
            // "0/0".
            val files = mediaList.flatMap { it.files }
            val transferredFiles = files.filter { it.stateType.state == TransferStatus.TRANSFERRED }
            val sentCount = "${transferredFiles.size}/${files.size}"
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.dotSize),
                    verticalAlignment = Alignment.Bottom
                ) {
                    TextComposable(
                        textModel = TextModel(
                            text = sentCount,
                            style = TextStyleType.H6,
                            fontWeight = FontWeightType.SEMI_BOLD
                        )
                    )
                    TextComposable(
                        textModel = TextModel(
                            text = stringResource(PhotoKitResource.string.files_sent),
                            style = TextStyleType.BODY_2,
                            fontWeight = FontWeightType.SEMI_BOLD
                        )
                    )
                }

                // Both sizes are put into the string as they are, so the text shows whatever
                // string form those values have, with no unit added here.
                val sizeProgress = "${uiState.transferDataSize}/${uiState.totalDataSize}"
                TextComposable(
                    textModel = TextModel(
                        text = sizeProgress,
                        style = TextStyleType.CAPTION,
                        fontWeight = FontWeightType.REGULAR,
                        color = PhotoKitResource.color.color_gray
                    )
                )
            }
        }

        // The code section appears only when activationCode is non-null, in both the completed and
        // the in-progress state.
        uiState.activationCode?.let { activationCode ->
            ActivationCodeSection(
                modifier = Modifier.wrapContentWidth(),
                activationCode = activationCode,
                showcaseState = showcaseState
            ) {
                // The copy callback captures the code from the let block, so it copies the value
                // shown in this composition.
                copyToClipboard(context, activationCode)
            }
        }
    }
}

/**
 * Draws a filled grey circle of the given diameter and opacity. All callers here pass alpha 1f.
 */
@Composable
fun Dot(
    alpha: Float,
    size: Dp
) {
    // alpha comes before background in the modifier chain, so the circle's colour is drawn at that
    // opacity.
    Spacer(
        modifier = Modifier
            .size(size)
            .alpha(alpha)
            .background(colorResource(PhotoKitResource.color.color_gray), CircleShape)
    )
}

/**
 * Media grid
 * @param data: The list of [FileInfo] to show
 * @param gridState: The scrollable state of the lazy grid
 */
@Composable
fun MediaGrid(
    modifier: Modifier = Modifier,
    data: List<FileInfo>,
    gridState: LazyGridState,
    windowCategory: WindowCategory,
    onLongClick: (FileInfo) -> Unit
) {
    // The Row centres the grid inside the bounds the caller passes through modifier. The grid
    // itself gets a plain Modifier.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // On expanded height, Adaptive(124.dp) fits as many rows as the height allows. For
        // example, 400 dp with 3 dp gaps gives (400+3)/(124+3), which rounds down to 3 rows. Other
        // heights get exactly one row.
        LazyHorizontalGrid(
            rows = if (isExpandedHeight(windowCategory)) {
                GridCells.Adaptive(124.dp)
            } else GridCells.Fixed(1),
            modifier = Modifier,
            state = gridState,
            contentPadding = PaddingValues(end = AppTheme.dimensions.contentPadding),
            verticalArrangement = Arrangement.spacedBy(3.dp),
            horizontalArrangement = Arrangement.spacedBy(3.dp)
        ) {
            // The items have no key, so they are identified by position. When data changes order,
            // thumbnails are matched to new files by index. A primary click on a thumbnail calls
            // onLongClick with that file.
            items(data) { file ->
                LoadThumbnail(
                    data = file,
                    modifier = Modifier.fillMaxSize(),
                    scaled = false,
                    clickable = true,
                    showTransferState = true,
                    onPrimaryClick = { onLongClick(file) }
                )
            }
        }
    }
}
