/*
 * Builds the screen for restoring contacts from a local backup. RestoreContactsScreen reads
 * ContactsUiState from RestoreContactsViewModel and shows an empty placeholder, a horizontally
 * scrolling FlowColumn or a LazyVerticalGrid of BackupItem rows, depending on the window category
 * and the number of contacts. Below the list it adds VerticalButtons or HorizontalButtons. Every
 * row click, button press and back press goes back to the view model as a ContactsEvent, while
 * one-shot events from viewModel.events drive navigation. Two remembered values, buttonHeight and
 * itemWidth, are filled once from layout callbacks and then size the flow layout.
 */
package com.zalrozo.backup.restore.ui.ui.restore.local.contacts

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowColumn
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet
import app.navigation.scope.NavScope
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import app.ui.iconbutton.ComposeButton
import app.nav.common.DialogResult
import app.nav.common.EmptyPlaceHolder
import app.ui.iconbutton.OutlineButton
import app.nav.common.navigateToDestination
import app.dialog3.ProgressDialog
import grid.calculateItemsCount
import app.common.lifecycle.HandleLifecycle
import app.ui.components3.ContentLayoutWithNavBarWithOutPadding
import app.ui.components3.isMobileLandscape
import app.ui.components3.isMobilePortrait
import app.ui.components3.isTabletPortrait
import backup.ContactItem
import resources.R
import state.ContactsUiState
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType
import theme.AppTheme
import app.ui.components3.extraSmallSpacer as ExtraSmallSpacer
import app.ui.components3.Orientation
import app.ui.components3.smallSpacer as SmallSpacer
import ui.WindowCategory
import ui.WindowSize
import app.ui.components3.isMobileLandscape
import app.ui.components3.isMobilePortrait

/**
 * Stacks Restore above Delete for mobile portrait. Each button only sends OnRestore or OnDelete
 * through onEvent and changes no state here, and both are disabled while uiState.hasSelection is
 * false.
 */
@Composable
fun VerticalButtons(
    windowSize: WindowSize,
    uiState: ContactsUiState,
    onEvent: (ContactsEvent) -> Unit
) {
    // The column is capped at spacingLarge wide, and fillMaxWidth then stretches it up to that
    // cap, so on wide windows the buttons never grow past it.
    Column(
        modifier = Modifier
            .widthIn(max = AppTheme.dimens.spacingLarge)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingExtraSmall),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Both buttons share the same enabled flag, taken from uiState.hasSelection.
        ComposeButton(
            text = stringResource(R.string.restore),
            enabled = uiState.hasSelection,
            onClick = {
                onEvent(ContactsEvent.OnRestore)
            },
            modifier = Modifier.fillMaxWidth()
        )

        // Delete uses the outline style and sits below Restore, which is the reverse of the order
        // in HorizontalButtons.
        OutlineButton(
            text = stringResource(R.string.btn_delete),
            enabled = uiState.hasSelection,
            onClick = {
                onEvent(ContactsEvent.OnDelete)
            },
            modifier = Modifier.fillMaxWidth(),
        )
        ExtraSmallSpacer()
    }
}


/**
 * Puts Delete and Restore side by side for every category except mobile portrait. Spacers are
 * emitted before and after the row, so the caller's column places them above and below it.
 */
@Composable
fun HorizontalButtons(
    windowSize: WindowSize,
    uiState: ContactsUiState,
    onEvent: (ContactsEvent) -> Unit
) {
    val windowCategory = windowSize.category
    ExtraSmallSpacer()
    // In mobile landscape the row is capped at spacingSmall, and in every other category at
    // spacingLarge.
    val spacing: Dp = if (windowCategory.isMobileLandscape()
    ) {
        AppTheme.dimens.spacingSmall
    } else {
        AppTheme.dimens.spacingLarge
    }
    // After the cap, the row takes 80% of the available width in mobile landscape and the full
    // width otherwise.
    Row(
        modifier = Modifier
            .widthIn(max = spacing)
            .fillMaxWidth(if (windowCategory.isMobileLandscape()) 0.8f else 1.0f),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingMedium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both buttons have weight 0.5f, so they split the row's width equally after the spacedBy
        // gap, each still limited to spacingLarge.
        OutlineButton(
            text = stringResource(R.string.btn_delete),
            enabled = uiState.hasSelection,
            onClick = {
                onEvent(ContactsEvent.OnDelete)
            },
            modifier = Modifier
                .widthIn(max = AppTheme.dimens.spacingLarge)
                .weight(0.5f),
        )

        ComposeButton(
            text = stringResource(R.string.restore),
            enabled = uiState.hasSelection,
            onClick = {
                onEvent(ContactsEvent.OnRestore)
            },
            modifier = Modifier
                .widthIn(max = AppTheme.dimens.spacingLarge)
                .weight(0.5f)
        )
    }
    SmallSpacer()
}

/**
 * Draws one contact as a rounded, shadowed, clickable row. Two flags with different roles control
 * its look: item.isSelected picks the colours (a blue background with white text when selected, a
 * white background otherwise), and selected only picks the larger text styles. The screen passes
 * true for selected in mobile landscape.
 */
@Composable
fun BackupItem(
    modifier: Modifier = Modifier,
    selected: Boolean,
    index: Int,
    item: ContactItem,
    onEvent: (ContactItem) -> Unit
) {
    // The shadow and the clip use the same spacingMedium corner radius, so the background and the
    // click ripple stay inside the rounded outline.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(AppTheme.dimens.spacingMedium),
                ambientColor = colorResource(R.color.blue),
                spotColor = colorResource(R.color.blue)
            )
            .clip(RoundedCornerShape(AppTheme.dimens.spacingMedium))
            .background(
                colorResource(
                    if (item.isSelected) {
                        R.color.blue
                    } else {
                        R.color.white
                    }
                )
            )
            .clickable {
                // The item is passed back unchanged. Toggling isSelected is left to the caller's
                // lambda.
                onEvent(item)
            }
            .padding(
                horizontal = AppTheme.dimens.spacingMedium,
                vertical = AppTheme.dimens.spacingExtraSmall
            ),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingMedium),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The number label is one-based, so index 0 shows "1." and index 9 shows "10.".
        ComposeText(
            TextModel(
                text = "${index + 1}.",
                typeface = if (selected) TextStyleType.H5 else TextStyleType.H6,
                style = FontWeightType.BOLD,
                color = if (item.isSelected) {
                    R.color.white
                } else {
                    R.color.blue
                }
            )
        )

        // String.split always returns at least one element, so name[0] exists even for an empty
        // name. The split is remembered per item, so it runs again only when the item changes.
        val name = remember(item) { item.name.split(" ") }
        Column(
            modifier = Modifier
                .weight(1f)
        ) {
            // The first line shows the text before the first space, for example "Ana" for "Ana
            // Maria Lopez".
            ComposeText(
                TextModel(
                    text = name[0],
                    typeface = if (selected) TextStyleType.H6 else TextStyleType.SUBTITLE_1,
                    color = if (item.isSelected) {
                        R.color.white
                    } else {
                        R.color.black
                    }
                )
            )
            // The second line joins everything after the first word again, for example "Maria
            // Lopez". A one-word name leaves this line as an empty string.
            ComposeText(
                TextModel(
                    text = name.drop(1).joinToString(" "),
                    typeface = if (selected) TextStyleType.SUBTITLE_1 else TextStyleType.SUBTITLE_2,
                    color = if (item.isSelected) {
                        R.color.white
                    } else {
                        R.color.grey
                    }
                )
            )
        }
    }
}


/**
 * Composes the whole restore screen and connects it to the view model. It collects the UI state,
 * listens for navigation events and for the permission result, then picks a list layout and a
 * button layout for the window. Overlays for loading and for the dialog are composed after the
 * main layout.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun RestoreContactsScreen(
    navigator: NavScope,
    windowSize: WindowSize,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    permissionResultRecipient: ResultRecipient<*, Boolean>,
    viewModel: RestoreContactsViewModel = hiltViewModel()
) {
    val windowCategory = windowSize.category
    // The cast requires the composition's context to be an Activity. Any other context throws
    // ClassCastException here.
    val activity = LocalContext.current as Activity
    // The state is collected only while the lifecycle is at least STARTED, so no state updates are
    // applied while the screen is in the background.
    val uiState by viewModel.state.collectAsStateWithLifecycle()

    HandleLifecycle(viewModel, lifecycleOwner.lifecycle)

    // The constant key starts this collector once per entry into the composition, and it is
    // cancelled when the screen leaves. Recomposition does not restart it.
    LaunchedEffect(true) {
        viewModel.events
            .collect { event ->
                when (event) {
                    is DialogResult.Navigate -> navigator.navigateToDestination(
                        event.destination
                    )

                    DialogResult.Back -> navigator.navigateUp()
                    is DialogResult.Message -> {}
                    DialogResult.None -> {}
                }
            }
    }

    // Only a NavResult.Value holding true sends OnPermissionGranted. A false value or any other
    // result is ignored.
    permissionResultRecipient.onNavResult { navResult ->
        if (navResult is NavResult.Value && navResult.value) {
            viewModel.onEvent(ContactsEvent.OnPermissionGranted)
        }
    }


    // The column count is worked out again only when the category changes: portrait categories get
    // 1 column and landscape categories get 2. The when covers all four categories, so adding a
    // category makes this expression fail to compile until it is handled.
    val gridColumns = remember(windowCategory) {
        when (windowCategory) {
            WindowCategory.MOBILE_PORTRAIT, WindowCategory.TABLET_PORTRAIT -> {
                1
            }

            WindowCategory.MOBILE_LANDSCAPE, WindowCategory.TABLET_LANDSCAPE -> {
                2
            }
        }
    }

    // Despite its name, this holds half of the outer column's measured width, set on the first
    // positioning in landscape. While it is still 0.dp, the callback keeps trying to set it.
    var buttonHeight by remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current
    // Twice spacingMedium is subtracted from the half width. For example, if buttonHeight is
    // 400.dp and spacingMedium is 16.dp, each flow item is capped at 368.dp.
    val spacing = AppTheme.dimens.spacingMedium + AppTheme.dimens.spacingMedium
    // Despite its name, this holds the number of items per column for the FlowColumn. The value -1
    // marks it as not yet computed, so the layout callback computes it only once.
    var itemWidth by remember { mutableIntStateOf(-1) }

    ContentLayoutWithNavBarWithOutPadding(
        title = stringResource(R.string.restore),
        activity = activity,
        onBackClick = {
            viewModel.onEvent(ContactsEvent.BackPress)
        }
    ) {
        val fullSizeModifier = Modifier.fillMaxSize()
        // In landscape the outer column only records its width and is not forced to fill the
        // screen. In portrait it fills all the available space.
        Column(
            modifier = if (windowSize.orientation == Orientation.Landscape) {
                // Half of the measured width, taken once, caps the item width in the flow layout
                Modifier.onGloballyPositioned { coordinates ->
                    if (buttonHeight == 0.dp) {
                        buttonHeight = with(density) { (coordinates.size.width / 2).toDp() }
                    }
                }
            } else {
                fullSizeModifier
            },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // With no contacts, only the placeholder is shown and no buttons are composed.
            if (uiState.contacts.isEmpty()) {
                EmptyPlaceHolder(
                    R.string.no_backup_found,
                    windowCategory.isMobileLandscape()
                )
            } else {
                // The flow layout is used only for more than 2 contacts in a landscape category.
                // For example, 3 contacts in tablet landscape use FlowColumn, while 2 contacts in
                // the same window use the 2-column grid.
                if (uiState.contacts.size > 2 &&
                    !windowCategory.isMobilePortrait() &&
                    !windowCategory.isTabletPortrait()
                ) {
                    val spacingMedium = AppTheme.dimens.spacingMedium
                    val itemHeight = AppTheme.dimens.itemHeight
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .onGloballyPositioned { coordinates ->
                                // Items per column are derived once from the available height
                                if (itemWidth == -1) {
                                    itemWidth = calculateItemsCount(
                                        with(density) { coordinates.size.height.toDp() },
                                        spacingMedium,
                                        itemHeight,
                                        itemHeight
                                    )
                                }
                            }
                    ) {
                        FlowColumn(
                            modifier = Modifier
                                .padding(vertical = AppTheme.dimens.spacingExtraSmall)
                                .fillMaxSize()
                                .horizontalScroll(rememberScrollState())
                                .padding(horizontal = AppTheme.dimens.spacingMedium),
                            verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingMedium),
                            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingMedium),
                            maxItemsInEachColumn = itemWidth
                        ) {
                            // Every contact is composed at once here, with no lazy loading. The
                            // horizontal scroll lets the columns run past the screen edge.
                            val count = uiState.contacts.size
                            for (index in 0 until count) {
                                val item = uiState.contacts[index]
                                // Each item gets a fixed height of itemHeight, so the per-column
                                // count computed from the same itemHeight matches the real rows.
                                BackupItem(
                                    modifier = Modifier
                                        .widthIn(max = buttonHeight - spacing)
                                        .height(itemHeight),
                                    selected = windowCategory.isMobileLandscape(),
                                    index = index,
                                    item = item,
                                    onEvent = {
                                        viewModel.onEvent(
                                            ContactsEvent.OnItemClick(
                                                it.copy(isSelected = !item.isSelected),
                                                index
                                            )
                                        )
                                    }
                                )
                            }
                        }
                    }
                } else {
                    // This grid handles portrait windows and small landscape lists. It takes the
                    // remaining height through weight(1f), and the buttons keep their own space
                    // below it.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(gridColumns),
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = AppTheme.dimens.screenPadding)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingMedium),
                        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingMedium),
                        contentPadding = PaddingValues(
                            vertical = if (windowSize.orientation == Orientation.Portrait) {
                                AppTheme.dimens.spacingMedium
                            } else {
                                AppTheme.dimens.spacingExtraLarge
                            }
                        )
                    ) {
                        // Keying rows by item.id keeps each row's remembered state, such as the
                        // split name, attached to the same contact when the list changes.
                        itemsIndexed(
                            uiState.contacts,
                            key = { _, item -> item.id }
                        ) { index, item ->
                            BackupItem(
                                selected = windowCategory.isMobileLandscape(),
                                index = index,
                                item = item,
                                onEvent = {
                                    viewModel.onEvent(
                                        ContactsEvent.OnItemClick(
                                            it.copy(isSelected = !item.isSelected),
                                            index
                                        )
                                    )
                                }
                            )
                        }
                    }
                }

                // The buttons are composed below whichever list layout was chosen, and only when
                // the list is not empty.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = AppTheme.dimens.screenPadding),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Mobile portrait gets the stacked buttons, and every other category gets the
                    // side-by-side row.
                    when (windowCategory) {
                        WindowCategory.MOBILE_PORTRAIT -> {
                            VerticalButtons(
                                windowSize = windowSize,
                                uiState = uiState,
                                onEvent = viewModel::onEvent
                            )
                        }

                        WindowCategory.MOBILE_LANDSCAPE, WindowCategory.TABLET_PORTRAIT, WindowCategory.TABLET_LANDSCAPE -> {
                            HorizontalButtons(
                                windowSize = windowSize,
                                uiState = uiState,
                                onEvent = viewModel::onEvent
                            )
                        }

                    }
                }
            }
        }
    }

    // The progress dialog is composed after the screen content whenever isLoading is true. It does
    // not replace the list.
    if (uiState.isLoading) {
        ProgressDialog()
    }

    // A bottom sheet is shown only while uiState.dialog is non-null, using that dialog
    // configuration as it is.
    uiState.dialog?.let {
        CustomBottomSheet(
            windowCategory = windowCategory,
            dialogConfiguration = it
        )
    }
}
