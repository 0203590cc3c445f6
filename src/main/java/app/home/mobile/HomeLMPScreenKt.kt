/*
 * Shows a home screen as a two-column lazy grid: a full-width folders row, a similar-items row
 * once loading ends, then the section headers and media cards from homeUiData, and an empty-state
 * message when there is no data and nothing is loading. HomeLMPScreen feeds showMediaCompactLMP,
 * which turns each HomeSectionData into grid items. Each media item then passes through
 * HomeItemLMP, which picks an aspect ratio, and ShowMediaLMP, which chooses between a fixed-height
 * all-media card and a collage card. User actions go back up only as HomeEvent values through
 * onEvent, and each card passes its taps through its own remembered ActionThrottler.
 * uiState.isLoading both hides the similar row and reaches every card as isSelected, where it
 * shows a progress spinner.
 */
package app.home.mobile

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.requiredWidthIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material3.Surface as Material3Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.media.analysis.MediaItem
import app.home.HomeScreenDataItem
import app.home.HomeUiState
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.melnolia.ColorResources
import app.melnolia.DrawableResources
import app.ui.theme2.ThemeDimens
import app.ui.util.ActionThrottler
import app.ui.components3.WindowCategory
import app.ui.scope.ScreenScope
import app.image.transform.AppImage as DrawableBox
import com.zalrozo.beam.melnolia.presentation.home.HomeEvent
import com.zalrozo.beam.melnolia.presentation.home.HomeSectionData
import com.zalrozo.beam.melnolia.presentation.home.CircularProgressBar
import com.zalrozo.beam.melnolia.presentation.home.NoMediaFoundItem
import com.zalrozo.beam.melnolia.presentation.home.TopAppBarCompact
import com.zalrozo.beam.melnolia.presentation.util.MediaType

/**
 * Lays out the app bar, the grid and the optional empty state inside one padded column. The screen
 * must be hosted in a FragmentActivity: the unchecked cast below throws for any other host or for
 * a null activity.
 */
@Composable
fun ScreenScope.HomeLMPScreen(
    windowCategory: WindowCategory,
    uiState: HomeUiState,
    homeUiData: List<HomeSectionData>,
    onEvent: (HomeEvent) -> Unit
) {
    val fragmentActivity = LocalActivity.current as FragmentActivity

    // The background and the horizontal padding are set here, so the app bar and the grid share
    // the same side insets.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(ColorValueResources.color_light_off_white))
            .padding(horizontal = ThemeDimens.dimens.screenHorizontalPadding)
    ) {
        // A back press only emits HomeEvent.BackPress; nothing is handled here, so any navigation
        // must be done by whoever receives onEvent.
        TopAppBarCompact(
            onBackPress = {
                onEvent(HomeEvent.BackPress)
            }
        )

        // The grid has no weight, so the Column measures it first; the weighted empty-state column
        // below then gets whatever height the grid leaves.
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.sectionSpacing)
        ) {

            // The grid is fixed at two columns, and every span used in this file is 1 or 2, so a
            // span of 2 always fills a whole row.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier
                    .fillMaxWidth(),
                contentPadding = PaddingValues(vertical = ThemeDimens.dimens.sectionSpacing),
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.itemSpacing),
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.itemSpacing)
            ) {

                // The folders row is always the first grid item and always spans the full row,
                // whether or not data is loading.
                item(
                    span = { GridItemSpan(maxLineSpan) }
                ) {
                    // HomeFoldersItem is built as an object and its Content() is then run inside
                    // the grid item; it is the only consumer of the cast activity in this file.
                    HomeFoldersItem(
                        onEvent = onEvent,
                        state = uiState,
                        activity = fragmentActivity
                    ).run { Content() }
                }

                // While loading, this row is skipped, so the grid goes straight from the folders
                // row to the sections.
                if (uiState.isLoading.not()) {
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        HomeSimilarItem(
                            state = uiState,
                            onEvent = onEvent,
                        ).run { Content() }
                    }
                }

                // Section items are added after the fixed rows, in the order of homeUiData.
                // isLoading is forwarded so that every card can show its spinner.
                showMediaCompactLMP(
                    windowCategory = windowCategory,
                    data = homeUiData,
                    isLoading = uiState.isLoading,
                    onClick = {
                        onEvent(HomeEvent.MediaTypeChanged(it))
                    }
                )
            }

            // The empty state needs both an empty list and finished loading. An empty list while
            // loading shows nothing below the grid rows.
            if (homeUiData.isEmpty() && !uiState.isLoading) {
                // verticalScroll lets the message scroll when the space left by weight(1f) is
                // shorter than the message, for example in landscape.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Center
                ) {
                    NoMediaFoundItem(Modifier.fillMaxWidth())
                }
            }
        }
    }
}

/**
 * Adds each section of the home data to the grid: a title row or the media cards.
 */
fun LazyGridScope.showMediaCompactLMP(
    windowCategory: WindowCategory,
    data: List<HomeSectionData>,
    isLoading: Boolean,
    onClick: (MediaType) -> Unit
) {
    // Items are added in list order, so a Header always appears above the Items that follow it in
    // data. The header uses the literal GridItemSpan(2), which fills the row only because the grid
    // in HomeLMPScreen is fixed at two columns; change both together. The span `when` has no else
    // branch, so adding a MediaType subtype fails to compile until it is placed in a group there
    // and in HomeItemLMP.
    data.forEach { section ->
        when (section) {
            is HomeSectionData.Header -> {
                // Section title spanning two columns
                item(
                    span = { GridItemSpan(2) }
                ) {
                    // A header shows section.title directly as its text. A card, by contrast,
                    // resolves its title through stringResource in HomeItemLMP.
                    ComposeText(
                        TextModel(
                            text = section.title,
                            typeface = TextStyle.SUBTITLE_1,
                            style = FontWeightType.BOLD,
                            color = ColorValueResources.black
                        )
                    )
                }
            }

            is HomeSectionData.Items -> {
                // Media cards of the section
                items(
                    section.items,
                    span = { dataItem ->
                        // Image categories take one column; the rest take two, or one in mobile landscape
                        GridItemSpan(
                            when (dataItem.mediaType) {
                                is MediaType.AllMedia,
                                is MediaType.DuplicateVideos,
                                is MediaType.Facebook,
                                is MediaType.Line,
                                is MediaType.Signal,
                                is MediaType.Telegram,
                                is MediaType.WeChat,
                                is MediaType.Whatsapp ->
                                    if (windowCategory == WindowCategory.MOBILE_LANDSCAPE) 1 else 2

                                is MediaType.Notes,
                                is MediaType.BlurImages,
                                is MediaType.DuplicateImages,
                                is MediaType.RelatedImages,
                                is MediaType.ScreenShots,
                                is MediaType.SimilarImages -> 1

                                is MediaType.Favourite,
                                is MediaType.Safe ->
                                    if (windowCategory == WindowCategory.MOBILE_LANDSCAPE) 1 else 2
                            }
                        )
                    }
                ) { dataItem ->
                    HomeItemLMP(
                        windowCategory = windowCategory,
                        item = dataItem,
                        isSelected = isLoading,
                        onClick = {
                            onClick(dataItem.mediaType)
                        }
                    )
                }
            }
        }
    }
}

/**
 * Works out the card's aspect ratio from the media type and window category, resolves the title,
 * and hands everything to ShowMediaLMP. The ratio groups match the span groups in
 * showMediaCompactLMP. Outside mobile landscape, social and duplicate-video cards span two columns
 * and use a 1.6 width-to-height ratio, while all-media, favourite and safe use 1.9. For example,
 * with 160dp columns and 8dp spacing, a two-column card is 328dp wide: 1.6 gives 205dp of height,
 * 1.9 about 173dp, and a one-column square is 160dp. In mobile landscape every card spans one
 * column with ratio 1.
 */
@Composable
fun HomeItemLMP(
    windowCategory: WindowCategory,
    item: HomeScreenDataItem,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    val weight = when (item.mediaType) {
        is MediaType.DuplicateImages,
        is MediaType.RelatedImages,
        is MediaType.ScreenShots,
        is MediaType.SimilarImages,
        is MediaType.Notes,
        is MediaType.BlurImages -> 1f

        is MediaType.DuplicateVideos,
        is MediaType.Facebook,
        is MediaType.Line,
        is MediaType.Signal,
        is MediaType.Telegram,
        is MediaType.WeChat,
        is MediaType.Whatsapp ->
            if (windowCategory != WindowCategory.MOBILE_LANDSCAPE) 1.6f else 1f

        is MediaType.AllMedia,
        is MediaType.Favourite,
        is MediaType.Safe ->
            if (windowCategory != WindowCategory.MOBILE_LANDSCAPE) 1.9f else 1f
    }
    // item.title is used as a string resource id, so the text is resolved at composition with the
    // current locale.
    val itemTitle = stringResource(item.title)
    val mediaList = item.mediaList
    // The badge count comes from the media type, not from mediaList.size. A card can therefore
    // show a count far larger than its up to four thumbnails.
    val count = item.mediaType.count
    // Only AllMedia takes the fixed-height card path in ShowMediaLMP; every other type gets the
    // aspect-ratio collage.
    val isAllMedia = item.mediaType is MediaType.AllMedia
    val isDuplicateVideos = item.mediaType is MediaType.DuplicateVideos

    // isSelected here is the screen's loading flag passed down unchanged.
    ShowMediaLMP(
        title = itemTitle,
        mediaList = mediaList,
        count = count,
        isAllMedia = isAllMedia,
        isDuplicateVideos = isDuplicateVideos,
        weight = weight,
        isSelected = isSelected,
        onClick = onClick
    )
}

/**
 * Picks the card style from isAllMedia and passes every other argument through as is. The
 * all-media card sets its size from a fixed theme height rather than from aspectRatio(weight).
 */
@Composable
fun ShowMediaLMP(
    title: String,
    mediaList: List<MediaItem>,
    count: Int,
    isAllMedia: Boolean,
    isDuplicateVideos: Boolean,
    weight: Float = 1f,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // With isAllMedia true, the card fills the grid cell's width at allMediaItemHeight.
    if (isAllMedia) {
        AllMediaItemLMP(
            modifier = Modifier,
            title = title,
            mediaList = mediaList,
            isDuplicateVideos = isDuplicateVideos,
            isSelected = isSelected,
            weight = weight,
            count = count,
            onClick = onClick
        )

    } else {
        // Every non-AllMedia type ends up here, with its height set by width and weight.
        SquareMediaItemLMP(
            modifier = Modifier,
            title = title,
            mediaList = mediaList,
            isDuplicateVideos = isDuplicateVideos,
            isSelected = isSelected,
            weight = weight,
            count = count,
            onClick = onClick,
        )
    }
}

/**
 * Draws a rounded collage card: up to four thumbnails, a top gradient with the title and an
 * optional spinner, a count badge at the bottom end, and a play icon for duplicate videos. Taps
 * are rate-limited through a throttler kept for the card's lifetime in composition.
 */
@Composable
fun SquareMediaItemLMP(
    modifier: Modifier = Modifier,
    title: String,
    mediaList: List<MediaItem>,
    isDuplicateVideos: Boolean = false,
    isSelected: Boolean,
    weight: Float = 1f,
    count: Int,
    onClick: () -> Unit
) {
    // One shape serves both the surface outline and the inner clip, so the images follow the same
    // 16dp corners as the border.
    val roundedCornerShape = RoundedCornerShape(16.dp)
    // remember keeps one throttler per card across recompositions. A card that leaves composition
    // and comes back starts with a new throttler.
    val runPendingAction = remember { ActionThrottler() }

    // aspectRatio(weight) takes its width from the grid span and sets the height to width /
    // weight. For example, a 160dp width with weight 1 gives a 160dp height.
    Material3Surface(
        onClick = {
            runPendingAction.runIfIntervalElapsed(onClick)
        },
        modifier = modifier
            .aspectRatio(weight),
        shape = roundedCornerShape,
        border = BorderStroke(2.dp, colorResource(ColorResources.border_color))
    ) {
        // The 1dp inset keeps the clipped images inside the 2dp border. Children of this Box are
        // stacked in the order written, so later overlays draw above the images.
        Box(
            modifier = Modifier
                .padding(1.dp)
                .fillMaxSize()
                .clip(roundedCornerShape)
        ) {
            // With an empty list, no thumbnails are drawn; the gradient, title, badge and spinner
            // still appear on the surface.
            if (mediaList.isNotEmpty()) {
                // Sizes 1, 2 and 3 have their own layouts, and the else branch is reached only
                // with four or more items. It reads indexes 0 to 3 and ignores the rest: seven
                // items show the first four in a 2x2 grid while the badge still shows the type's
                // count.
                when (mediaList.size) {
                    1 -> {
                        DrawableBox(
                            model = mediaList.first().imageModel,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                    }

                    // Two items split the width in equal halves, each filling the card's height,
                    // with a 2dp gap.
                    2 -> {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(2.dp)
                        ) {
                            DrawableBox(
                                model = mediaList.first().imageModel,
                                modifier = Modifier.weight(1f).fillMaxHeight(),
                                contentScale = ContentScale.Crop
                            )
                            DrawableBox(
                                model = mediaList[1].imageModel,
                                modifier = Modifier.weight(1f).fillMaxHeight(),
                                contentScale = ContentScale.Crop
                            )
                        }
                    }

                    // Three items form two equal-height rows: the first two share the top row and
                    // the third fills the whole bottom row.
                    3 -> {
                        Column(
                            modifier = Modifier
                                .fillMaxSize(),
                            verticalArrangement = Arrangement.spacedBy(2.dp)
                        ) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f),
                                horizontalArrangement = Arrangement.spacedBy(2.dp)
                            ) {
                                DrawableBox(
                                    model = mediaList.first().imageModel,
                                    modifier = Modifier.weight(1f),
                                    contentScale = ContentScale.Crop
                                )
                                DrawableBox(
                                    model = mediaList[1].imageModel,
                                    modifier = Modifier.weight(1f),
                                    contentScale = ContentScale.Crop
                                )
                            }
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f),
                                horizontalArrangement = Arrangement.spacedBy(2.dp)
                            ) {
                                DrawableBox(
                                    model = mediaList[2].imageModel,
                                    modifier = Modifier.fillMaxSize(),
                                    contentScale = ContentScale.Crop
                                )
                            }
                        }
                    }

                    else -> {
                        Column(
                            modifier = Modifier
                                .fillMaxSize(),
                            verticalArrangement = Arrangement.spacedBy(2.dp)
                        ) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f),
                                horizontalArrangement = Arrangement.spacedBy(2.dp)
                            ) {
                                DrawableBox(
                                    model = mediaList.first().imageModel,
                                    modifier = Modifier.weight(1f),
                                    contentScale = ContentScale.Crop
                                )
                                DrawableBox(
                                    model = mediaList[1].imageModel,
                                    modifier = Modifier.weight(1f),
                                    contentScale = ContentScale.Crop
                                )
                            }
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f),
                                horizontalArrangement = Arrangement.spacedBy(2.dp)
                            ) {
                                DrawableBox(
                                    model = mediaList[2].imageModel,
                                    modifier = Modifier.weight(1f),
                                    contentScale = ContentScale.Crop
                                )
                                DrawableBox(
                                    model = mediaList[3].imageModel,
                                    modifier = Modifier.weight(1f),
                                    contentScale = ContentScale.Crop
                                )
                            }
                        }
                    }
                }
            }

            // Dark gradient behind the title
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(ThemeDimens.dimens.gradientHeight)
                    .clip(RoundedCornerShape(16.dp))
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                colorResource(ColorValueResources.black_opt_50),
                                colorResource(ColorValueResources.transparent)
                            ),
                            startY = 50f
                        )
                    )
            )

            // The title row is written after the gradient so it draws on top. The title's
            // weight(1f) pushes the spinner to the end of the row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = ThemeDimens.dimens.itemSpacing,
                        vertical = ThemeDimens.dimens.titleVerticalPadding
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                ComposeText(
                    TextModel(
                        text = title,
                        typeface = TextStyle.BODY_1,
                        style = FontWeightType.MEDIUM,
                        color = ColorValueResources.white
                    ),
                    modifier = Modifier.weight(1f)
                )

                // The spinner shows only while the screen reports loading, since isSelected
                // carries that flag.
                if (isSelected)
                    CircularProgressBar()
            }

            // The badge sits at the bottom end. The required min sizes hold even when the parent's
            // constraints are smaller, so a one-digit count still gets a badge at least
            // badgeMinWidth wide and cornerRadius tall.
            Box(
                modifier = Modifier
                    .padding(ThemeDimens.dimens.itemSpacing)
                    .requiredWidthIn(min = ThemeDimens.dimens.badgeMinWidth)
                    .requiredHeightIn(min = ThemeDimens.dimens.cornerRadius)
                    .clip(RoundedCornerShape(ThemeDimens.dimens.cornerRadius))
                    .shadow(2.dp, RoundedCornerShape(ThemeDimens.dimens.cornerRadius))
                    .background(colorResource(ColorValueResources.white))
                    .padding(horizontal = 6.dp, vertical = 3.dp)
                    .align(Alignment.BottomEnd),
                contentAlignment = Alignment.Center
            ) {
                // The count is printed with plain toString and no grouping or abbreviation, so
                // 1200 shows as "1200".
                ComposeText(
                    TextModel(
                        text = count.toString(),
                        typeface = TextStyle.OVERLINE,
                        style = FontWeightType.MEDIUM,
                        color = ColorValueResources.black
                    ),
                    textAlign = TextAlign.Center
                )
            }

            // The play icon appears only for duplicate videos that have at least one thumbnail.
            // Its start padding is 13dp against 10dp on the other sides, which shifts the glyph
            // 1.5dp right of the circle's centre.
            if (isDuplicateVideos && mediaList.isNotEmpty()) {
                DrawableBox(
                    model = DrawableResources.ic_play_icon,
                    modifier = Modifier
                        .size(ThemeDimens.dimens.playIconSize)
                        .clip(CircleShape)
                        .background(MaterialTheme.colors.onBackground)
                        .padding(start = 13.dp, top = 10.dp, end = 10.dp, bottom = 10.dp)
                        .align(Alignment.Center)
                )
            }
        }
    }
}


/**
 * A full-width card of fixed height for the all-media type. Its taps are throttled the same way as
 * the collage card's, and its preview is drawn by MediaItemRowContent inside size-aware
 * constraints.
 */
@Composable
fun AllMediaItemLMP(
    modifier: Modifier = Modifier,
    title: String,
    mediaList: List<MediaItem>,
    isSelected: Boolean,
    isDuplicateVideos: Boolean,
    weight: Float = 1f,
    count: Int,
    onClick: () -> Unit
) {

    // One throttler is remembered per card, so quick repeated taps are dropped by
    // runIfIntervalElapsed before they reach onClick.
    val runPendingAction = remember { ActionThrottler() }

    // The Material 2 Surface overload that takes onClick needs the ExperimentalMaterialApi opt-in.
    @OptIn(androidx.compose.material.ExperimentalMaterialApi::class)
    Surface(
        onClick = {
            runPendingAction.runIfIntervalElapsed {
                // onClick ends in HomeEvent.MediaTypeChanged through showMediaCompactLMP, so each
                // throttled tap sends one event.
                onClick()
            }
        },
        modifier = modifier
            .fillMaxWidth()
            .height(ThemeDimens.dimens.allMediaItemHeight),
        shape = RoundedCornerShape(ThemeDimens.dimens.cornerRadius),
        color = colorResource(ColorValueResources.white),
        border = BorderStroke(
            width = dimensionResource(DimenIds.dp_2),
            color = colorResource(ColorResources.border_color)
        )
    ) {
        // BoxWithConstraints makes the card's measured constraints available as the scope for the
        // preview content below.
        BoxWithConstraints(
            modifier = Modifier.fillMaxSize()
        ) {
            // The preview receives the same list, duplicate-video flag, loading flag and count as
            // the collage card, and composeMediaPreview runs with that object as receiver inside
            // the constraints scope.
            with(MediaItemRowContent(mediaList, isDuplicateVideos, isSelected, count)) { composeMediaPreview() }
        }
    }
}
