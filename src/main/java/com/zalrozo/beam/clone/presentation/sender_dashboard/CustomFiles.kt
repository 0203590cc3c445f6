/*
 * Builds the Compose UI for picking selectable items. A screen entry point chooses a layout from
 * the window size. The portrait layout shows a back row, a select-all toggle and a grid of tiles.
 * Selection lives in the view model's state: the composables only read each ApkItem's isSelected
 * flag and report taps as DashboardEvent or AddExtensionUiAction values. Leaving the screen passes
 * one Boolean to the result navigator, true when at least one item is selected. View model events
 * are collected for the screen's lifetime, and an add-extension sheet is composed from a second
 * state flow when its flag is set.
 */
package com.zalrozo.beam.clone.presentation.sender_dashboard

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.rememberAsyncImagePainter
import kotlinx.coroutines.flow.collectLatest
import app.ui.components3.DefaultSpacer
import app.ui.components3.ExtendedWindowCategory as DeviceLayout
import adaptive.WindowCategory
import adaptive.WindowSize
import app.ui.components3.isTabletLayout
import app.ads.banner.BannerData
import ad.controller.ContentWithBannerAd
import app.capability2.ApkItem
import colors.colorWhite
import compact.CustomFilesMobileLandscapeScreen
import compact.CustomFilesTabletLandscapeScreen
import expanded.CustomFilesLargeTabletLandscapeScreen
import expanded.CustomFilesLargeTabletPortraitScreen
import add_extension.AddExtensionScreen
import add_extension.uiState
import navigation.ResultNavigator
import app.compose.text.ComposeText as AppText
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextType
import app.compose.text.FontWeightType as TextWeight
import app.ui.theme2.ThemeDimens
import toolbar.BackArrowButton
import com.zalrozo.beam.clone.presentation.sender_dashboard.add_extension.AddExtensionUiAction
import designsystem.R as DesignR
import assets.R as AssetsR

/**
 * Draws one item as a card whose height follows its width at 1.3 to 1, so a 130 dp wide grid cell
 * gets a 100 dp tall card, with a lower bound on height from the dp_64 dimension. The opt-in is
 * needed because Material's Surface overload that takes onClick is experimental. A tap only calls
 * onClick; the card never changes isSelected itself, so the new state must arrive through a new
 * ApkItem.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CustomExtensionItemSquare(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    customFilesCapabilityData: ApkItem,
    onClick: () -> Unit = {},
) {
    val elevation = 2.dp

    // Tablet layouts get the larger corner radius. The shadow radius below repeats the same choice
    // so the shadow outline matches the card's corners, and both must change together.
    val shape = RoundedCornerShape(
        when {
            isTabletLayout(windowCategory) -> {
                ThemeDimens.getDimens().spacingLarge
            }

            else -> {
                ThemeDimens.getDimens().spacingMedium
            }
        }
    )
    val backgroundColor = colorResource(DesignR.color.white)

    val shadowCornerRadius = when {
        isTabletLayout(windowCategory) -> ThemeDimens.getDimens().spacingLarge
        else -> ThemeDimens.getDimens().spacingMedium
    }

    // The card has two shadows: the Surface's own 2 dp elevation and a blue-tinted shadow modifier
    // whose elevation is spacingSmall.
    Surface(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = dimensionResource(DesignR.dimen.dp_64))
            .aspectRatio(1.3f)
            .shadow(
                elevation = ThemeDimens.getDimens().spacingSmall,
                shape = RoundedCornerShape(shadowCornerRadius),
                ambientColor = colorResource(DesignR.color.blue),
                spotColor = colorResource(DesignR.color.blue),
            ),
        shape = shape,
        color = backgroundColor,
        elevation = elevation,
    ) {

        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
            Column(
                modifier = Modifier
                    .padding(
                        horizontal = ThemeDimens.getDimens().spacingMedium,
                        vertical = ThemeDimens.getDimens().spacingSmall,
                    )
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The icon is a drawable resource id taken from the item, so painterResource needs
                // it to point at a local drawable.
                Image(
                    painter = painterResource(customFilesCapabilityData.icon),
                    contentDescription = null,
                    modifier = Modifier.size(ThemeDimens.getDimens().iconSizeMedium),
                )

                DefaultSpacer()

                // The square card always shows the raw name and ignores titleRes, unlike the
                // row-style CustomExtensionItem below.
                AppText(TextModel(customFilesCapabilityData.name, TextType.BODY_2, TextWeight.REGULAR))
            }

            // The check mark is always shown; its tint tells whether the item is selected
            Image(
                painter = rememberAsyncImagePainter(AssetsR.drawable.ic_check_green),
                contentDescription = null,
                modifier = Modifier
                    .padding(
                        top = ThemeDimens.getDimens().spacingSmall,
                        end = ThemeDimens.getDimens().spacingSmall,
                    )
                    .size(ThemeDimens.getDimens().spacingMedium)
                    .align(Alignment.TopEnd),
                colorFilter = ColorFilter.tint(
                    colorResource(
                        if (customFilesCapabilityData.isSelected) DesignR.color.green else DesignR.color.grey
                    )
                ),
            )
        }
    }
}

/**
 * Stateless portrait layout. It derives all selection display from the extensions list and reports
 * every change through onEvent or onBackPres, so updated selections only appear after the caller
 * passes in a new list.
 */
@Composable
fun CustomFilesScreenContent(
    windowCategory: WindowCategory,
    extensions: List<ApkItem>,
    onBackPres: (Boolean) -> Unit,
    onEvent: (DashboardEvent) -> Unit
) {

    // The column count is remembered per window category. The when is an expression with no else
    // branch, so it must cover every WindowCategory value, and adding a value will not compile
    // until it has a count here.
    val gridCells = remember(windowCategory) {
        when (windowCategory) {
            WindowCategory.MOBILE_PORTRAIT -> 2
            WindowCategory.MOBILE_LANDSCAPE -> 3
            WindowCategory.TABLET_PORTRAIT -> 3
            WindowCategory.TABLET_LANDSCAPE -> 4
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                colorResource(DesignR.color.white)
            )
            .padding(
                ThemeDimens.getDimens().spacingMedium
            )
    ) {
        Column {
            Row(
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().spacingMedium),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The back arrow reports whether any item is selected: 0 of 4 selected sends
                // false, 1 of 4 sends true. This is the same rule the BackHandler in
                // CustomFilesTypesSelectionScreen applies to the view model's list.
                BackArrowButton(
                    onClick = {
                        val isSelected = extensions.count { it.isSelected } > 0
                        onBackPres(isSelected)
                    },
                )

                AppText(TextModel(stringResource(DesignR.string.files), TextType.H4, TextWeight.MEDIUM))
            }

            DefaultSpacer()

            // The box is checked only when every item is selected: 5 of 5 gives true, 4 of 5 gives
            // false. An empty list gives 0 == 0, so it also reads as checked.
            val isSelectAllChecked = extensions.size == extensions.count { it.isSelected }
            SelectAllCheckBox(
                modifier = Modifier,
                checked = isSelectAllChecked,
                onSelectAll = {
                    onEvent(DashboardEvent.SelectAll(it))
                }
            )

            // The 100 dp bottom content padding leaves empty space after the last row, so the
            // final tiles can scroll above whatever sits at the bottom edge.
            LazyVerticalGrid(
                columns = GridCells.Fixed(gridCells),
                contentPadding = PaddingValues(
                    top = ThemeDimens.getDimens().spacingLarge,
                    bottom = 100.dp,
                ),
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().spacingMedium),
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().spacingMedium),
            ) {
                // The add tile always occupies the first cell, so the grid cell at position i + 1
                // shows extensions[i].
                item {
                    AddExtensionItemContent(
                        windowCategory,
                        onEvent = onEvent
                    )
                }

                // Keying by id keeps each tile's composition tied to its item when the list
                // reorders. Lazy grids reject duplicate keys, so every id in extensions must be
                // unique.
                items(
                    count = extensions.size,
                    key = { i -> extensions[i].id },
                ) { index ->
                    SelectableItemsContent(
                        windowCategory = windowCategory,
                        extensions = extensions,
                        onEvent = onEvent,
                        index = index
                    )
                }
            }
        }
    }
}


/**
 * Entry point that connects the view model, result navigator and banner ad to the layout chosen
 * for the current window size.
 */
@Composable
fun CustomFilesTypesSelectionScreen(
    viewModel: SenderDashboardViewModel,
    resultNavigator: ResultNavigator,
    windowSize: WindowSize,
    bannerData: BannerData,
    navigate: (String) -> Unit
) {
    // Both states are collected with the lifecycle-aware collector, which pauses collection while
    // the lifecycle is below STARTED. The first state supplies the item list and the sheet flag;
    // the second supplies the add-extension sheet's state.
    val uiState by viewModel.getState().collectAsStateWithLifecycle()
    val addExtensionUiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context: Context = LocalContext.current

    // While this screen is composed, the system back key is intercepted and the only thing it does
    // is set the result: true if any capability is selected.
    BackHandler {
        val isSelected = uiState.capabilities.count { it.isSelected } > 0
        resultNavigator.setResult(isSelected)
    }

    // A constant key starts the effect once and keeps it running across recompositions.
    // collectLatest cancels the handling of one event if the next arrives first. A new
    // EventCollector is built for each event, using the current navigate and context.
    LaunchedEffect(true) {
        viewModel.getEvents().collectLatest { event ->
            EventCollector(
                navigate,
                context
            ).emit(event)
        }
    }

    ContentWithBannerAd(bannerData = bannerData) {
        // The six small and medium device layouts are split further by window category. The two
        // large tablet layouts get their own screens whatever their category.
        when (windowSize.deviceLayoutOf()) {
            DeviceLayout.SM_PORTRAIT,
            DeviceLayout.SM_LANDSCAPE,
            DeviceLayout.LM_PORTRAIT,
            DeviceLayout.LM_LANDSCAPE,
            DeviceLayout.ST_PORTRAIT,
            DeviceLayout.ST_LANDSCAPE -> {
                when (windowSize.windowCategoryOf()) {
                    WindowCategory.MOBILE_PORTRAIT,
                    WindowCategory.TABLET_PORTRAIT -> {
                        // This is the only branch that uses CustomFilesScreenContent. Its grid
                        // therefore gets 2 columns for mobile portrait and 3 for tablet portrait.
                        CustomFilesScreenContent(
                            windowCategory = windowSize.windowCategoryOf(),
                            extensions = uiState.capabilities,
                            onBackPres = { resultNavigator.setResult(it) },
                            onEvent = viewModel::onEvent,
                        )
                    }

                    WindowCategory.MOBILE_LANDSCAPE -> {
                        // Mobile landscape is passed the device layout instead of a window
                        // category.
                        CustomFilesMobileLandscapeScreen(
                            deviceLayout = windowSize.deviceLayoutOf(),
                            extensions = uiState.capabilities,
                            onEvent = viewModel::onEvent,
                            onBackPres = { resultNavigator.setResult(it) },
                        )
                    }

                    WindowCategory.TABLET_LANDSCAPE -> {
                        CustomFilesTabletLandscapeScreen(
                            extensions = uiState.capabilities,
                            onEvent = viewModel::onEvent,
                            onBackPres = { resultNavigator.setResult(it) },
                        )
                    }
                }
            }

            DeviceLayout.LT_PORTRAIT -> {
                CustomFilesLargeTabletPortraitScreen(
                    extensions = uiState.capabilities,
                    onEvent = viewModel::onEvent,
                    onBackPres = { resultNavigator.setResult(it) },
                )
            }

            DeviceLayout.LT_LANDSCAPE -> {
                CustomFilesLargeTabletLandscapeScreen(
                    extensions = uiState.capabilities,
                    onEvent = viewModel::onEvent,
                    onBackPres = { resultNavigator.setResult(it) },
                )
            }
        }
    }

    // The sheet is composed only while showAddExtension is true. Its three lambdas are passed by
    // position, so their order must match AddExtensionScreen's parameters. The first sends
    // ResetEvent, the second sends DismissSheet, and the third forwards the entered name as
    // AddExtensionName.
    if (uiState.showAddExtension)
        AddExtensionScreen(
            addExtensionUiState,
            windowSize,
            {
                viewModel.onEvent(DashboardEvent.ResetEvent)
            },
            {
                viewModel.onAddExtensionAction(AddExtensionUiAction.DismissSheet)
            },
            {
                viewModel.onAddExtensionAction(AddExtensionUiAction.AddExtensionName(it))
            }
        )
}

/**
 * SpaceBetween across the full width pushes the label to the left and the icon button to the
 * right. The icon uses the same drawable in both states, and only its tint, green or grey, shows
 * whether the box is checked.
 */
@Composable
fun SelectAllCheckBox(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onSelectAll: (Boolean) -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppText(
            TextModel(
                stringResource(DesignR.string.all),
                TextType.BODY_1,
                TextWeight.REGULAR,
                DesignR.color.color_dark_grey
            )
        )
        // A tap asks for the opposite of the current state. With 3 of 5 selected the box is
        // unchecked, so the callback sends true. With 5 of 5 selected it sends false.
        IconButton(
            onClick = { onSelectAll(!checked) }
        ) {
            Icon(
                painter = painterResource(DesignR.drawable.ic_checkbox_selected),
                contentDescription = null,
                modifier = Modifier.size(ThemeDimens.getDimens().spacingLarge),
                tint = if (checked) {
                    colorResource(DesignR.color.green)
                } else {
                    colorResource(DesignR.color.grey)
                }
            )
        }
    }
}

/**
 * Tile that triggers adding an item. Clicks come from the clickable modifier, not from a Surface
 * onClick, so no experimental opt-in is needed here.
 */
@Composable
fun AddCustomFileItem(
    windowCategory: WindowCategory,
    onClick: () -> Unit,
) {
    val elevation = 2.dp

    val shape = RoundedCornerShape(
        when {
            isTabletLayout(windowCategory) -> ThemeDimens.getDimens().spacingLarge
            else -> ThemeDimens.getDimens().spacingMedium
        }
    )
    val backgroundColor = colorResource(DesignR.color.white)

    // On tablets the item takes its size from the aspect ratio instead of the full width
    var sizeModifier: Modifier = Modifier.fillMaxWidth()
    if (isTabletLayout(windowCategory)) {
        sizeModifier = Modifier.aspectRatio(1.3f)
    }

    val borderCornerRadius = when {
        isTabletLayout(windowCategory) -> ThemeDimens.getDimens().spacingLarge
        else -> ThemeDimens.getDimens().spacingMedium
    }
    // A 1 dp blue border at 40 percent alpha, drawn with the same tablet-dependent corner radius
    // as the tile shape so the outline follows the tile's corners.
    val borderedModifier = sizeModifier.border(
        1.dp,
        colorResource(DesignR.color.blue).copy(alpha = 0.4f),
        RoundedCornerShape(borderCornerRadius)
    )

    val shadowElevation = ThemeDimens.getDimens().spacingSmall
    val shadowCornerRadius = when {
        isTabletLayout(windowCategory) -> ThemeDimens.getDimens().spacingLarge
        else -> ThemeDimens.getDimens().spacingMedium
    }

    // The modifiers apply in this order: size, then border, then shadow, then clickable. The
    // clickable area is therefore the tile's sized and bordered bounds.
    Surface(
        modifier = borderedModifier
            .shadow(
                elevation = shadowElevation,
                shape = RoundedCornerShape(shadowCornerRadius),
                ambientColor = colorResource(DesignR.color.blue),
                spotColor = colorResource(DesignR.color.blue),
            )
            .clickable(onClick = onClick),
        shape = shape,
        color = backgroundColor,
        elevation = elevation,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(vertical = ThemeDimens.getDimens().spacingMedium),
            contentAlignment = Alignment.Center,
        ) {
            val painter = painterResource(AssetsR.drawable.ic_add_icon_with_circle)
            val iconModifier = Modifier.padding(horizontal = ThemeDimens.getDimens().spacingSmall)
            // The plus icon uses iconSizeLarge on tablet layouts and iconSizeSmall otherwise.
            val iconSize = if (isTabletLayout(windowCategory)) {
                ThemeDimens.getDimens().iconSizeLarge
            } else {
                ThemeDimens.getDimens().iconSizeSmall
            }
            Image(
                painter = painter,
                contentDescription = null,
                modifier = iconModifier.size(iconSize),
                contentScale = ContentScale.Fit,
            )
        }
    }
}

/**
 * Row-style variant of the item card: icon on the left, title beside it, full width, and height
 * set by the content plus vertical padding. Like the square card, it needs the experimental opt-in
 * for Surface's onClick and only reports taps.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CustomExtensionItem(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    customFilesCapabilityData: ApkItem,
    onClick: () -> Unit = {},
) {
    val elevation = 2.dp

    val shape = RoundedCornerShape(
        when {
            isTabletLayout(windowCategory) -> ThemeDimens.getDimens().spacingLarge
            else -> ThemeDimens.getDimens().spacingMedium
        }
    )
    // The background comes from the colorWhite constant instead of a color resource, unlike the
    // other cards in this file.
    val backgroundColor = colorWhite

    // The shadow elevation comes from the dp_8 dimension resource, not from the spacingSmall theme
    // value the other cards use.
    val shadowElevation = dimensionResource(DesignR.dimen.dp_8)
    val shadowCornerRadius = when {
        isTabletLayout(windowCategory) -> ThemeDimens.getDimens().spacingLarge
        else -> ThemeDimens.getDimens().spacingMedium
    }

    Surface(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .shadow(
                elevation = shadowElevation,
                shape = RoundedCornerShape(shadowCornerRadius),
                ambientColor = colorResource(DesignR.color.blue),
                spotColor = colorResource(DesignR.color.blue),
            ),
        shape = shape,
        color = backgroundColor,
        elevation = elevation,
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
            Row(
                modifier = Modifier.padding(vertical = ThemeDimens.getDimens().spacingMedium),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(customFilesCapabilityData.icon),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(horizontal = ThemeDimens.getDimens().spacingSmall)
                        .size(ThemeDimens.getDimens().iconSizeSmall),
                )

                // A title resource, when present, takes precedence over the raw name
                val titleRes = customFilesCapabilityData.titleRes
                val title = if (titleRes != null) {
                    stringResource(titleRes)
                } else {
                    customFilesCapabilityData.name
                }
                AppText(TextModel(title, TextType.BODY_2, TextWeight.REGULAR))
            }

            // Here the check mark is composed only for selected items and is drawn untinted, so
            // unselected rows show no marker at all.
            if (customFilesCapabilityData.isSelected)
                Image(
                    painter = rememberAsyncImagePainter(AssetsR.drawable.ic_check_green),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(
                            top = ThemeDimens.getDimens().spacingSmall,
                            end = ThemeDimens.getDimens().spacingSmall,
                        )
                        .size(ThemeDimens.getDimens().spacingMedium)
                        .align(Alignment.TopEnd),
                )
        }
    }
}
