/*
 * Renders the scan history screen and a reusable history row with its overflow menu. HistoryScreen
 * reads its display state from the model's state flow and sends user actions back through
 * model.handleEvent. Navigation arrives separately as NavigationCommand values on the model's
 * uiState flow, which one coroutine collects for the screen's lifetime. The layout is picked from
 * the window category, and a progress dialog and a bottom sheet are stacked on top whenever the
 * state asks for them. HistoryListItem reports taps and menu choices as HistoryEvent values rather
 * than acting on them itself.
 */
package com.zalrozo.scanner.ui.ui.history

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ad.controller.ContentWithBannerAd
import app.ads.banner.BannerData
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet as BottomSheetDialog
import app.tutorial2.DividerLine as AppDivider
import app.source.FullScreenAdDisplayer
import app.history.HistoryUiItem
import app.image.transform.AppImage as AppIcon
import keyboard.KeyboardStatus
import app.components2.keyboardAsState
import scanner.history.tablet.HistoryScreenLTL as HistoryLandscapeContent
import lifecycleobserver.ObserveLifecycle
import app.dialog3.ProgressDialog
import app.menu.OverflowMenu
import menu.OverflowMenuItem
import app.ui.util.NavigationCommand
import portrait.HistoryPortraitContent
import resources.R
import theme.AppTheme
import app.compose.text.ComposeText as AppText
import app.compose.text.FontWeightType
import typography.TextConfig
import typography.TextType
import app.ui.components3.HorizontalSpacer
import window.WideHorizontalSpacer
import app.ui.components3.ExtendedWindowCategory
import window.WindowSize

@Composable
fun HistoryScreen(
    windowSize: WindowSize,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    model: HistoryViewModel = hiltViewModel(),
    bannerData: BannerData,
    navigateUp: () -> Unit,
    navigate: (Any) -> Unit,
    navigateWithPop: (Any) -> Unit
) {
    val keyboardState by keyboardAsState()
    val focusManager = LocalFocusManager.current
    // The non-null cast is relied on by the back path below, which finishes this activity when
    // nothing else is left to close.
    val activity = LocalActivity.current as Activity
    // Collection pauses while the lifecycle is below STARTED, so uiState keeps its last value
    // while the screen is in the background.
    val uiState by model.state.collectAsStateWithLifecycle()
    val keyboardController = LocalSoftwareKeyboardController.current
    val lifecycle = lifecycleOwner.lifecycle
    // Connects the model to this owner's lifecycle so it can react to lifecycle changes itself.
    ObserveLifecycle(model, lifecycle)

    // System back is not handled here; it becomes a BackPress event, and the model is expected to
    // answer with a NavigateBack command that the collector below handles.
    BackHandler {
        model.handleEvent(HistoryEvent.BackPress)
    }

    // A constant key launches this collector once per composition entry. Because keyboardState and
    // uiState are delegated locals, each read inside the lambda fetches the current State value
    // instead of a snapshot taken at launch.
    LaunchedEffect(true) {
        model.uiState.collect { event ->
            if (event is NavigationCommand.Navigate) {
                // A Navigate command with a null destination is ignored.
                event.destination?.let(navigate)
            } else if (event is NavigationCommand.NavigateBack) {
                // Back closes the keyboard first, then the search, then the screen
                if (keyboardState == KeyboardStatus.Opened && uiState.searchQuery.isEmpty()) {
                    keyboardController?.hide()
                } else if (uiState.searchQuery.length > 0) {
                    keyboardController?.hide()
                    focusManager.clearFocus()
                    // Clearing focus first stops a focused search field from showing the keyboard
                    // again once search is turned off.
                    model.handleEvent(HistoryEvent.SearchToggled(false))
                } else {
                    activity.finish()
                }
            }
        }
    }

    ContentWithBannerAd(bannerData = bannerData) {
        // Portrait and landscape layouts get the same state and the same event handler, so only
        // the arrangement differs between the four size variants of each orientation.
        when (windowSize.extendedCategory) {
            ExtendedWindowCategory.SM_PORTRAIT,
            ExtendedWindowCategory.LM_PORTRAIT,
            ExtendedWindowCategory.ST_PORTRAIT,
            ExtendedWindowCategory.LT_PORTRAIT -> {
                HistoryPortraitContent(
                    windowSize,
                    uiState,
                    onEvent = model::handleEvent
                )
            }
            ExtendedWindowCategory.SM_LANDSCAPE,
            ExtendedWindowCategory.LM_LANDSCAPE,
            ExtendedWindowCategory.ST_LANDSCAPE,
            ExtendedWindowCategory.LT_LANDSCAPE -> {
                HistoryLandscapeContent(
                    windowSize,
                    uiState,
                    model::handleEvent
                )
            }
        }
    }

    // Drawn after the content so it sits on top of the lists and the banner while loading is true.
    if (uiState.loading) ProgressDialog()
    // The sheet is shown only while the state holds a configuration; setting it back to null
    // removes it.
    uiState.dialogConfiguration?.let {
        BottomSheetDialog(windowSize.category, it)
    }
}

@Composable
fun HistoryListItem(
    item: HistoryUiItem,
    modifier: Modifier = Modifier,
    onEvent: (HistoryEvent) -> Unit
) {
    Column(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(AppTheme.dimens.cornerRadius))
                .clickable { onEvent(HistoryEvent.OnCategoryClick(item)) }
                .padding(top = AppTheme.dimens.spacing, bottom = AppTheme.dimens.spacing),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .background(item.iconTint, RoundedCornerShape(100))
                    .padding(AppTheme.dimens.iconPadding),
                contentAlignment = Alignment.Center
            ) {
                AppIcon(
                    item.icon,
                    Modifier.size(AppTheme.dimens.iconSize),
                    item.originalItem.category.name
                )
            }
            HorizontalSpacer(false)
            // weight(1f) gives the titles whatever width is left after the date column and the
            // menu, so long titles are cut to one line with an ellipsis instead of pushing them
            // off screen.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacing)
            ) {
                AppText(
                    TextConfig(
                        item.categoryTitle,
                        TextType.CAPTION,
                        FontWeightType.MEDIUM,
                        R.color.black,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    ),
                    textAlign = TextAlign.Start
                )
                AppText(
                    TextConfig(
                        item.categorySubTitle,
                        TextType.CAPTION,
                        FontWeightType.REGULAR,
                        R.color.color_gray_light,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    ),
                    textAlign = TextAlign.Start
                )
            }
            WideHorizontalSpacer(false)
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.End
            ) {
                AppText(
                    TextConfig(item.dateText, TextType.OVERLINE, FontWeightType.MEDIUM, R.color.black),
                    textAlign = TextAlign.Start
                )
                AppText(
                    TextConfig(item.timeText, TextType.OVERLINE, FontWeightType.REGULAR, R.color.color_gray_light),
                    textAlign = TextAlign.Start
                )
            }
            // The menu's only entry sends OnOptionsClick for this item, and the model decides what
            // follows.
            MoreOptions {
                onEvent(HistoryEvent.OnOptionsClick(item))
            }
        }
        AppDivider(
            Modifier.fillMaxWidth(),
            colorResource(R.color.blue_opt_10),
            thickness = 2.dp
        )
    }
}

@Composable
fun MoreOptions(
    onDeleteAction: () -> Unit
) {
    // dismiss runs before the callback, so the menu is already closed when the delete action runs.
    OverflowMenu { dismiss ->
        OverflowMenuItem(
            text = stringResource(R.string.btn_delete),
            onClick = {
                dismiss()
                onDeleteAction()
            }
        )
    }
}
