/*
 * Builds the tablet home screen as a six-column lazy grid whose rows come from the list of home
 * sections. HomeLTLScreen places the folder menu and an optional analysis result row first, then
 * hands the sections to showMediaCompactLTL. showMediaCompactLTL turns each Header into a
 * full-width title row and each Items section into tiles whose width in cells comes from
 * spanForMediaType. HomeItemLTL sets each tile's aspect ratio and sends it to ShowMediaLTL, which
 * draws AllMediaItemLTL for the all-media tile and SquareMediaItemLTL for the rest. Every tile
 * click goes back up as a MediaTypeChanged event through the onEvent callback passed into the
 * screen.
 */
package app.home.tablet

import app.image.transform.ImageLoader
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.zalrozo.beam.melnolia.presentation.home.HomeEvent
import com.zalrozo.beam.melnolia.presentation.home.HomeItemSelectionIcon
import com.zalrozo.beam.melnolia.presentation.home.HomeSectionData
import com.zalrozo.beam.melnolia.presentation.home.TopAppBarCompact
import app.resources3.StringResourceIds
import app.resources3.DimenIds as DimenResources
import androidx.compose.ui.res.painterResource
import com.zalrozo.beam.melnolia.presentation.home.NoMediaFoundItem
import com.zalrozo.beam.melnolia.presentation.util.MediaType
import app.home.model.HomeItemData
import app.ui.theme2.ThemeDimens
import app.resources3.ColorValueResources as ColorResources
import app.resources3.DrawableIds
import app.melnolia.DrawableResources
import app.melnolia.ColorResources as CommonColorResources
import app.home.HomeUiState
import app.ui.components3.ItemSpacer
import app.ui.components3.WindowCategory
import app.ui.layout.ScreenScope
import app.compose.text.ComposeText as AppText
import app.compose.text.FontWeightType
import app.ui.text.TextConfig
import app.ui.text.TypographyType
import app.media.analysis.MediaItem
import app.ui.util.ActionThrottler

@Composable
fun ScreenScope.HomeLTLScreen(
    windowCategory: WindowCategory,
    uiState: HomeUiState,
    homeUiData: List<HomeSectionData>,
    onEvent: (HomeEvent) -> Unit,
) {
    // The cast throws if the current activity is null or is not a FragmentActivity, so this screen
    // can only be hosted by a FragmentActivity. The activity is passed on to the folder menu.
    val context = LocalActivity.current as FragmentActivity
    // Three separate titles: videos, whatsapp and line. A section title matches if it equals any
    // one of them.
    val headerItems = listOf(
        stringResource(StringResourceIds.videos),
        stringResource(StringResourceIds.whatsapp),
        stringResource(StringResourceIds.lb_line)
    )
    // Titles are taken in the order the Header sections appear in homeUiData. For example, headers
    // [Images, Videos, Whatsapp, Line] give mediaTitles of all four, and displayHeaders of
    // [Videos, Whatsapp, Line].
    val mediaTitles = homeUiData.filterIsInstance<HomeSectionData.Header>().map { it.title }
    // Only titles found in headerItems survive, and they keep their section order rather than the
    // order of headerItems. showMediaCompactLTL uses the first survivor to decide where the
    // combined three-title row goes.
    val displayHeaders = mediaTitles.filter { headerItems.contains(it) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = colorResource(ColorResources.color_light_off_white))
            .padding(horizontal = ThemeDimens.dimens.horizontalPadding)
    ) {
        // The back arrow does not navigate by itself. It only reports BackPress through onEvent.
        TopAppBarCompact(onBackPress = { onEvent(HomeEvent.BackPress) })
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.spacing),
        ) {
            // Six fixed columns are the unit for every span below. With six columns, a span of 6
            // fills a line, a span of 2 fits three tiles per line, and a span of 1 fits six.
            LazyVerticalGrid(
                columns = GridCells.Fixed(6),
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(vertical = ThemeDimens.dimens.spacing),
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.itemSpacing),
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.itemSpacing),
            ) {
                // maxLineSpan makes the folder menu take a whole grid line. FolderMenuContent
                // returns a function that is invoked at once with this item scope as its receiver.
                item(span = { GridItemSpan(maxLineSpan) }) {
                    FolderMenuContent(
                        onEvent,
                        uiState,
                        context,
                    )(this)
                }
                // The similar or duplicate images row is left out while analysis runs. After
                // analysis, it is added only if at least one of the two items is non-null, so the
                // grid never gets an empty full-width row.
                if (!uiState.isAnalyzingInProgress) {
                    if (uiState.similarImagesItem != null || uiState.duplicateImagesItem != null) {

                        item(span = { GridItemSpan(maxLineSpan) }) {
                            // HomeItemContent is built from the same uiState and onEvent, and
                            // renderItem is called with it as the receiver. It therefore draws
                            // inside this full-width grid item.
                            with(HomeItemContent(uiState, onEvent)) { renderItem() }
                        }
                    }
                }
                // Each tile click is turned into a MediaTypeChanged event that carries the tapped
                // tile's media type. isAnalyzingInProgress is passed through so tiles can show
                // their selection icon during analysis.
                showMediaCompactLTL(
                    windowCategory = windowCategory,
                    data = homeUiData,
                    foundHeaderItems = displayHeaders,
                    isLoadingInProgress = uiState.isAnalyzingInProgress
                ) { mediaItem ->
                    onEvent(
                        HomeEvent.MediaTypeChanged(mediaItem)
                    )
                }
            }
            // The empty-state view needs both conditions, so an empty list during analysis shows
            // nothing here. weight(1f) gives it the height left below the grid, and the vertical
            // scroll keeps it usable when that space is small.
            if (homeUiData.isEmpty() && !uiState.isAnalyzingInProgress) {
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Center,
                ) {
                    NoMediaFoundItem(modifier = Modifier.fillMaxWidth())
                }
            }
        }
    }
}

/**
 * Draws a single tappable recommendation row: a bulb icon, a one-line text, an arrow button and a
 * small dot. The whole row and the arrow button both call screenType.
 */
@Composable
internal fun RecommendationItemLTL(modifier: Modifier, text: String, screenType: () -> Unit) {
    // Modifier order matters here. The background is drawn with the rounded shape, and clip comes
    // before clickable so the press ripple stays inside the rounded corners. Padding is applied
    // after clickable, so the padded area is also tappable.
    Row(
        modifier = modifier
            .background(
                color = colorResource(ColorResources.white),
                shape = RoundedCornerShape(ThemeDimens.dimens.cornerRadius),
            )
            .fillMaxWidth()
            .defaultMinSize(minHeight = ThemeDimens.dimens.recommendationMinHeight)
            .wrapContentHeight()
            .clip(RoundedCornerShape(ThemeDimens.dimens.cornerRadius))
            .clickable { screenType() }
            .padding(horizontal = ThemeDimens.dimens.spacing),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ImageLoader.loadImagePainterContent(
            data = DrawableIds.ic_suggestion_bulb,
            modifier = Modifier.size(ThemeDimens.dimens.iconSize),
            contentDescription = null,
        )
        ItemSpacer(false)
        // weight(1f) lets the text take all width the icons leave, and singleLine keeps long text
        // from making the row taller than its minimum height.
        AppText(
            TextConfig(
                text = text,
                type = TypographyType.BODY_2,
                fontWeight = FontWeightType.REGULAR,
                color = ColorResources.grey_4d,
                singleLine = true,
            ),
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.Start,
        )
        ItemSpacer(false)
        IconButton(
            onClick = { screenType() },
            modifier = Modifier.size(ThemeDimens.dimens.actionIconSize),
        ) {
            Icon(
                painter = painterResource(DrawableIds.ic_fab_arrow_right),
                contentDescription = null
            )
        }
        // RoundedCornerShape with an Int takes a percent, so 100 rounds every corner fully and the
        // box is drawn as a circle of dotSize.
        Box(
            modifier = Modifier
                .size(ThemeDimens.dimens.dotSize)
                .background(color = Color(0xFFFF3F3F), shape = RoundedCornerShape(100))
        )
    }
}

/**
 * Adds grid items to the caller's LazyGridScope, one per Header and one per HomeItemData in each
 * Items section, in list order. foundHeaderItems must be built from the same data, because only
 * its first title triggers the combined header row.
 */
fun LazyGridScope.showMediaCompactLTL(
    windowCategory: WindowCategory,
    data: List<HomeSectionData>,
    foundHeaderItems: List<String>,
    isLoadingInProgress: Boolean,
    onClick: (MediaType) -> Unit
) {
    data.forEach { sectionData ->
        when (sectionData) {
            is HomeSectionData.Header -> {
                // Every header takes a full grid line, whichever of the two layouts it draws.
                item(
                    span = { GridItemSpan(maxLineSpan) }
                ) {
                    // Only the header whose title equals the first found title draws the
                    // three-column row. For displayHeaders [Videos, Whatsapp, Line], the Videos
                    // header draws all three titles side by side, and the Whatsapp and Line
                    // headers take the else branch and draw their own title.
                    if (foundHeaderItems.isNotEmpty() && foundHeaderItems.first() == sectionData.title) {
                        Row(modifier = Modifier.fillMaxWidth()) {
                            // The loop always makes three equal-weight cells. getOrNull with
                            // orEmpty fills missing positions with empty text, so two found titles
                            // still give three columns, with the third left blank.
                            for (i in 0..2) {
                                AppText(
                                    TextConfig(
                                        text = foundHeaderItems.getOrNull(i).orEmpty(),
                                        type = TypographyType.SUBTITLE_2,
                                        fontWeight = FontWeightType.BOLD,
                                        color = ColorResources.black,
                                    ),
                                    modifier = Modifier.weight(1f),
                                )
                            }
                        }

                    } else {
                        // Headers that do not start the combined row show only their own title,
                        // with no column split.
                        AppText(
                            TextConfig(
                                text = sectionData.title,
                                type = TypographyType.SUBTITLE_2,
                                fontWeight = FontWeightType.BOLD,
                                color = ColorResources.black,
                            )
                        )
                    }
                }
            }

            is HomeSectionData.Items -> {
                // The span lambda's data parameter is a HomeItemData and shadows the outer data
                // list inside the lambda. Each tile reports its own item's media type on click.
                items(
                    sectionData.items,
                    span = { data -> spanForMediaType(data) },
                ) { item ->
                    HomeItemLTL(windowCategory, item, isLoadingInProgress) {
                        onClick.invoke(item.mediaType)
                    }
                }
            }
        }
    }
}

// Video and chat-app sections take two grid cells, "all media" takes the whole line.
private fun LazyGridItemSpanScope.spanForMediaType(data: HomeItemData): GridItemSpan {
    // The when is exhaustive over the MediaType subtypes listed, so adding a subtype means
    // choosing its span here. The same applies to the aspect ratio in HomeItemLTL.
    return when (data.mediaType) {
        is MediaType.AllMedia -> GridItemSpan(maxLineSpan)

        is MediaType.Whatsapp,
        is MediaType.Line,
        is MediaType.DuplicateVideos -> GridItemSpan(2)

        is MediaType.Facebook,
        is MediaType.Signal,
        is MediaType.Telegram,
        is MediaType.WeChat -> GridItemSpan(1)

        is MediaType.Notes,
        is MediaType.BlurImages,
        is MediaType.DuplicateImages,
        is MediaType.RelatedImages,
        is MediaType.ScreenShots,
        is MediaType.SimilarImages -> GridItemSpan(1)

        is MediaType.Favourite -> GridItemSpan(1)
        is MediaType.Safe -> GridItemSpan(1)
    }
}

/**
 * Picks the tile's width-to-height ratio from its media type and passes the resolved title, media
 * and flags to ShowMediaLTL.
 */
@Composable
fun HomeItemLTL(
    windowCategory: WindowCategory,
    item: HomeItemData,
    isLoadingInProgress: Boolean,
    onClick: () -> Unit,
) {
    // The ratio is width over height. For example, a one-cell image tile at 1.4 is 140 units wide
    // and 100 high, while two-cell video and chat tiles use 1.6. AllMedia's 1.9 is not used,
    // because ShowMediaLTL does not pass aspectRatio to AllMediaItemLTL.
    val virtualAspect = when (item.mediaType) {
        is MediaType.DuplicateImages,
        is MediaType.RelatedImages,
        is MediaType.ScreenShots,
        is MediaType.SimilarImages,
        is MediaType.Notes,
        is MediaType.BlurImages -> 1.4f
        is MediaType.DuplicateVideos, is MediaType.Facebook, is MediaType.Line, is MediaType.Signal, is MediaType.Telegram, is MediaType.WeChat, is MediaType.Whatsapp -> 1.6f
        is MediaType.AllMedia, is MediaType.Favourite, is MediaType.Safe -> 1.9f
    }
    // showCount is true only for AllMedia, which is what routes that tile to the wide card.
    // showPlay is true only for DuplicateVideos. selected mirrors isLoadingInProgress, so every
    // tile shows the selection icon while analysis runs.
    ShowMediaLTL(
        title = stringResource(item.title),
        mediaList = item.mediaList,
        count = item.mediaType.count,
        showCount = item.mediaType is MediaType.AllMedia,
        aspectRatio = virtualAspect,
        showPlay = item.mediaType is MediaType.DuplicateVideos,
        selected = isLoadingInProgress,
        onClick = onClick
    )
}

@Composable
fun ShowMediaLTL(
    title: String,
    mediaList: List<MediaItem>,
    count: Int,
    showCount: Boolean,
    aspectRatio: Float = 1f,
    showPlay: Boolean,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The all-media card gets a fixed height instead of an aspect ratio, so aspectRatio only
    // affects the square tiles.
    if (showCount) {
        AllMediaItemLTL(
            modifier = Modifier,
            title = title,
            mediaList = mediaList,
            onClick = onClick,
            count = count,
            showPlay = showPlay,
            selected = selected
        )
    } else {
        SquareMediaItemLTL(
            modifier = Modifier,
            title = title,
            mediaList = mediaList,
            aspectRatio = aspectRatio,
            onClick = onClick,
            count = count,
            showPlay = showPlay,
            selected = selected
        )
    }
}

/**
 * Draws one tile of fixed aspect ratio. Up to four previews fill the tile, and a top gradient,
 * title row, count badge and optional play icon are layered over them in the Box.
 */
@Composable
fun SquareMediaItemLTL(
    modifier: Modifier = Modifier,
    title: String,
    mediaList: List<MediaItem>,
    showPlay: Boolean = false,
    selected: Boolean,
    aspectRatio: Float = 1f,
    count: Int,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(16.dp)
    // remember keeps one throttler per tile across recompositions, so clicks are checked against
    // the same instance each time.
    val actionThrottler = remember { ActionThrottler() }
    Surface(
        onClick = { actionThrottler.runIfIntervalElapsed(onClick) },
        modifier = modifier.aspectRatio(aspectRatio),
        shape = shape,
        border = BorderStroke(2.dp, colorResource(CommonColorResources.border_color)),
    ) {
        // The 1dp padding insets the content inside the Surface's border, and clip makes the
        // previews follow the same 16dp rounded shape.
        Box(
            modifier = Modifier
                .padding(1.dp)
                .fillMaxSize()
                .clip(shape)
        ) {
            // The layout is chosen by how many previews there are. For 1, one image fills the
            // tile. For 2, there are two side by side. For 3, two share the top half and one fills
            // the bottom half. For 4 or more, a 2x2 grid shows only the first four.
            when (mediaList.size) {
                1 -> {
                    ImageLoader.loadImagePainterContent(
                        data = mediaList.first().path,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                }

                2 -> {
                    Row(horizontalArrangement = Arrangement.spacedBy(2.dp)) {
                        ImageLoader.loadImagePainterContent(
                            data = mediaList.first().path,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight(),
                        )
                        ImageLoader.loadImagePainterContent(
                            data = mediaList[1].path,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight(),
                        )
                    }
                }

                // Each of the two rows has weight(1f), so each takes half the height minus the 2dp
                // gap. The single image in the lower row spans its full width.
                3 -> {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                            horizontalArrangement = Arrangement.spacedBy(2.dp),
                        ) {
                            ImageLoader.loadImagePainterContent(
                                data = mediaList.first().path,
                                contentScale = ContentScale.Crop,
                                modifier = Modifier.weight(1f),
                            )
                            ImageLoader.loadImagePainterContent(
                                data = mediaList[1].path,
                                contentScale = ContentScale.Crop,
                                modifier = Modifier.weight(1f),
                            )
                        }
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                            horizontalArrangement = Arrangement.spacedBy(2.dp),
                        ) {
                            ImageLoader.loadImagePainterContent(
                                data = mediaList[2].path,
                                contentScale = ContentScale.Crop,
                                modifier = Modifier.fillMaxSize(),
                            )
                        }
                    }
                }

                // With no previews, nothing is drawn underneath, but the gradient, title and count
                // badge below are still shown.
                0 -> {}

                else -> {
                    // Items after the fourth are never shown. Indexes 0 to 3 are safe here,
                    // because this branch is reached only for sizes of 4 or more.
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                            horizontalArrangement = Arrangement.spacedBy(2.dp),
                        ) {
                            ImageLoader.loadImagePainterContent(
                                data = mediaList.first().path,
                                contentScale = ContentScale.Crop,
                                modifier = Modifier.weight(1f),
                            )
                            ImageLoader.loadImagePainterContent(
                                data = mediaList[1].path,
                                contentScale = ContentScale.Crop,
                                modifier = Modifier.weight(1f),
                            )
                        }
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                            horizontalArrangement = Arrangement.spacedBy(2.dp),
                        ) {
                            ImageLoader.loadImagePainterContent(
                                data = mediaList[2].path,
                                contentScale = ContentScale.Crop,
                                modifier = Modifier.weight(1f),
                            )
                            ImageLoader.loadImagePainterContent(
                                data = mediaList[3].path,
                                contentScale = ContentScale.Crop,
                                modifier = Modifier.weight(1f),
                            )
                        }
                    }
                }
            }
            // This strip is drawn after the images, so it lies over their top edge. It fades from
            // half-transparent black to transparent, starting 50 pixels down, which keeps the
            // white title readable on bright previews.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(ThemeDimens.dimens.gradientHeight)
                    .clip(RoundedCornerShape(16.dp))
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                colorResource(ColorResources.black_opt_50),
                                colorResource(ColorResources.transparent)
                            ),
                            startY = 50f
                        )
                    )
            )
            // The title takes all width the selection icon leaves. The icon appears only when
            // selected is true.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = ThemeDimens.dimens.itemSpacing,
                        vertical = ThemeDimens.dimens.verticalPadding,
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AppText(
                    TextConfig(
                        text = title,
                        type = TypographyType.BODY_1,
                        fontWeight = FontWeightType.REGULAR,
                        color = ColorResources.white,
                    ),
                    modifier = Modifier.weight(1f),
                )
                if (selected) {
                    HomeItemSelectionIcon()
                }
            }
            // The badge sits in the top-end corner over everything drawn before it. Its minimum
            // width and height keep short counts like 0 from making a tiny pill.
            Box(
                modifier = Modifier
                    .padding(ThemeDimens.dimens.itemSpacing)
                    .widthIn(min = ThemeDimens.dimens.badgeMinWidth)
                    .heightIn(min = ThemeDimens.dimens.smallSize)
                    .clip(RoundedCornerShape(ThemeDimens.dimens.smallSize))
                    .shadow(2.dp, RoundedCornerShape(ThemeDimens.dimens.smallSize))
                    .background(color = colorResource(ColorResources.white))
                    .padding(horizontal = 6.dp, vertical = 3.dp)
                    .align(Alignment.TopEnd),
                contentAlignment = Alignment.Center,
            ) {
                AppText(
                    TextConfig(
                        text = count.toString(),
                        type = TypographyType.OVERLINE,
                        fontWeight = FontWeightType.REGULAR,
                        color = ColorResources.black,
                    ),
                    textAlign = TextAlign.Center,
                )
            }
            // The play icon needs both showPlay and at least one preview, so an empty video tile
            // shows no play icon. It is centered, with a surface-colored circle behind it.
            if (showPlay && mediaList.isNotEmpty()) {
                ImageLoader.loadImagePainterContent(
                    data = DrawableResources.ic_play_icon,
                    modifier = Modifier
                        .size(ThemeDimens.dimens.playIconSize)
                        .clip(CircleShape)
                        .background(color = MaterialTheme.colors.surface)
                        .padding(start = 13.dp, top = 10.dp, end = 10.dp, bottom = 10.dp)
                        .align(Alignment.Center)
                )
            }
        }
    }
}

/**
 * Draws the full-width all-media card at a fixed height. The previews are laid out as equal
 * columns, with the count, selection icon and optional play icon drawn over them.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AllMediaItemLTL(
    modifier: Modifier = Modifier,
    title: String,
    mediaList: List<MediaItem>,
    selected: Boolean,
    showPlay: Boolean,
    aspectRatio: Float = 1f,
    count: Int,
    onClick: () -> Unit
) {
    val actionThrottler = remember { ActionThrottler() }
    // Two rows of cells plus the gap between them.
    val cardHeight = (ThemeDimens.dimens.rowHeight + ThemeDimens.dimens.rowHeight) + 2.dp
    // This is the Material Card overload that takes onClick, which needs the
    // ExperimentalMaterialApi opt-in. The click is routed through a remembered throttler, the same
    // way as in SquareMediaItemLTL.
    Card(
        onClick = {
            actionThrottler.runIfIntervalElapsed {
                onClick.invoke()
            }
        },
        modifier = modifier
            .fillMaxWidth()
            .height(cardHeight),
        border = BorderStroke(
            dimensionResource(DimenResources.dp_2),
            colorResource(CommonColorResources.border_color)
        ),
        shape = RoundedCornerShape(ThemeDimens.dimens.smallSize),
        backgroundColor = colorResource(ColorResources.white),
    ) {
        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            Row(modifier = Modifier.fillMaxSize()) {
                // Each preview gets an equal share of the width. Five items give five columns of
                // one fifth each. An empty list leaves the row blank, and the count text still
                // shows.
                mediaList.forEach { media ->
                    GridImageItem(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        item = media,
                    )
                }
            }
            // The count is drawn after the row, so it lies over the previews in the top-end
            // corner, without the badge background that square tiles use.
            AppText(
                TextConfig(
                    text = count.toString(),
                    type = TypographyType.OVERLINE,
                    fontWeight = FontWeightType.REGULAR,
                    color = ColorResources.black,
                ),
                modifier = Modifier.align(Alignment.TopEnd),
            )
            if (selected) {
                HomeItemSelectionIcon()
            }
            if (showPlay && mediaList.isNotEmpty()) {
                ImageLoader.loadImagePainterContent(
                    data = DrawableResources.ic_play_icon,
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        }
    }
}

/**
 * Draws one preview cropped to the slot it is given. A null item draws an empty Box with the same
 * modifier, so its weighted space in the row is still taken.
 */
@Composable
private fun GridImageItem(modifier: Modifier = Modifier, item: MediaItem?) {
    if (item != null) {
        ImageLoader.loadImagePainterContent(
            modifier = modifier,
            data = item.path,
            contentScale = ContentScale.Crop,
        )
    } else {
        Box(modifier = modifier)
    }
}
