/*
 * Shows media as groups, one horizontal row of thumbnails per group in a vertical list, driven by
 * MediaGroupsVM state. MediaGroupScreen connects the view model to lifecycle, navigation results,
 * a system consent launcher, ads, toasts and back presses, then passes the state to
 * MediaGroupsScreenContent. That composable lays out the toolbar, the group rows, the selection
 * action bar, overlays and any dialog. Each row is built by HorizontalMediaGroup from MediaItem
 * tiles, and user actions go back up as MediaListEvent (to vm.handleListEvent) or MediaGroupsEvent
 * (to vm.handleEvent). For duplicate image and video types, the first item of each group cannot be
 * selected, and a select-all control appears on non-compact windows.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package com.zalrozo.beam.melnolia.presentation.media_groups

import app.preview.BottomActionBar as SelectionActionBar
import app.preview.BottomActionBarHorizontal as SelectionBottomBar
import app.ui.components3.ExtendedWindowCategory as DeviceLayout
import app.ui.components3.SectionDivider
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize as WindowSizeInfo
import app.ui.components3.isCompact
import app.ui.components3.isCompactWindow
import app.ui.components3.isExpanded
import app.ui.components3.isMobileLandscape as isWide
import app.ads2.AdModule as AdPlacement
import app.source.BannerAdDisplayer
import app.source.FullScreenAdDisplayer
import android.app.Activity
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ad.controller.BaseAdControllerEffect as CollectAdEvents
import ad.controller.ContentWithBannerAd
import app.ads.banner.BannerData
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction as MediaListEvent
import com.zalrozo.beam.melnolia.presentation.util.MediaType
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet as ConfigurableDialog
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import app.dialog3.LoadingOverlay
import app.components.GroupedMediaAppBar as MediaListToolbar
import content.ContentState
import adstate.FullScreenAdEffect
import groups.MediaGroup
import app.image.transform.AppImage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import app.common.lifecycle.HandleLifecycle as BindLifecycle
import com.zalrozo.beam.melnolia.presentation.media_groups.MediaGroupAction as MediaGroupsEvent
import app.dialog3.LoadingOverlay as ProgressOverlay
import app.compose.text.ComposeText as AppText
import app.compose.text.TextModel as TextData
import app.compose.text.TextTypeface as TextType
import app.compose.text.FontWeightType as TextWeight
import theme.AppTheme
import jalnero.screen.MediaGroupsState

/**
 * Stateful entry point, and the only place that talks to the view model. Everything below it
 * receives plain state plus two callbacks: onEvent routes to handleListEvent and onDismiss routes
 * to handleEvent.
 */
@Composable
fun MediaGroupScreen(
    navigator: DestinationsNavigator,
    resultRecipientExplorer: ResultRecipient<*, String>,
    resultRecipientPermission: ResultRecipient<*, Boolean>,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    windowSize: WindowSizeInfo,
    mediaType: MediaType,
    vm: MediaGroupsVM = hiltViewModel(),
    adEvents: Flow<*>,
    bannerData: BannerData,
    bannerAdDisplayer: BannerAdDisplayer,
) {
    // The screen must be hosted in an Activity. The non-null cast throws if LocalActivity has
    // none, and the activity is needed for both ads and the flow collector.
    val activity = LocalActivity.current as Activity
    val context = LocalContext.current
    // Collection pauses while the lifecycle is below STARTED, so state changes made in the
    // background appear on return.
    val uiState by vm.state.collectAsStateWithLifecycle()
    // Starts as false, so the banner stays hidden until the displayer emits its first visibility
    // value.
    val hasBanner by bannerAdDisplayer.bannerVisibility.collectAsStateWithLifecycle(initialValue = false)
    val lifecycle = lifecycleOwner.lifecycle
    BindLifecycle(vm, lifecycle)
    CollectAdEvents(vm, adEvents)
    // A canceled result or an empty string is ignored. Only a non-empty value from the explorer
    // destination counts as a finished move.
    resultRecipientExplorer.onNavResult { navResult ->
        if (navResult is NavResult.Value && navResult.value.isNotEmpty()) {
            vm.handleListEvent(MediaListEvent.OnMovedSuccess)
        }
    }

    // Deletion is retried only when the permission destination returns true. A false result or a
    // canceled navigation does nothing.
    resultRecipientPermission.onNavResult { navResult ->
        if (navResult is NavResult.Value && navResult.value) {
            vm.handleListEvent(MediaListEvent.DeleteItems)
        }
    }

    // Handles a system IntentSender flow. It is created here because launchers must be registered
    // during composition, and it is then handed to MediaGroupsFlowCollector. Only RESULT_OK
    // resends DeleteItems, the same event the permission recipient above sends.
    val permissionLauncher = rememberLauncherForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            vm.handleListEvent(MediaListEvent.DeleteItems)
        }
    }

    // Watches vm.commandFlow and shows interstitial ads for the STORAGE placement through the
    // given displayer and activity.
    FullScreenAdEffect(
        vm.commandFlow,
        fullScreenAdDisplayer,
        activity,
        AdPlacement.STORAGE,
        FullScreenAdDisplayer.AdType.INTERSTITIAL_AD,
    )

    // The constant key makes this run once while the screen stays in composition. Its two child
    // coroutines run side by side and are both cancelled when the screen leaves.
    LaunchedEffect(true) {
        launch { vm.observeEvents() }
        // The collector is built first and then invoked with this coroutine scope, so its work is
        // cancelled together with the effect.
        launch { MediaGroupsFlowCollector(vm, navigator, permissionLauncher, activity)(this) }
    }
    // The title (and the screen's tips) of the group type the screen was opened for.
    LaunchedEffect(uiState.mediaType, block = MediaGroupsRefreshCoroutine(vm))

    // Keyed on the message itself, so a new text restarts the effect. clearMessage resets the key
    // to null, which lets the same text show again if it is emitted later.
    LaunchedEffect(uiState.toastMessage) {
        val message = uiState.toastMessage
        if (message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            vm.clearMessage()
        }
    }
    // Cells get a narrower aspect ratio when two columns are shown outside compact windows
    val scale = remember(uiState.gridSize, windowSize.category) {
        if (windowSize.category.isCompact() || uiState.gridSize != 2) 1f else 0.7f
    }
    // Takes every system back press on this screen. Leaving the screen or leaving selection mode
    // is therefore decided by the view model's OnBackPress handling.
    BackHandler {
        vm.handleListEvent(MediaListEvent.OnBackPress)
    }
    // The banner shows only when the displayer reports it visible and the incoming bannerData also
    // allows it.
    ContentWithBannerAd(
        bannerData = bannerData.copy(showBannerAd = hasBanner && bannerData.showBannerAd),
    ) {
        // The empty and progress states are handled by ContentState. Retry is a MediaGroupsEvent,
        // so it goes to handleEvent rather than handleListEvent.
        ContentState(
            isEmpty = uiState.noMediaFound,
            onRetryClick = { vm.handleEvent(MediaGroupsEvent.OnRetryClick) },
            status = uiState.isInProgress,
        ) {
            // vm.groups() is read each time this lambda recomposes. Despite its name, onDismiss
            // carries every MediaGroupsEvent, including item selection and favourite toggles.
            MediaGroupsScreenContent(
                state = uiState,
                windowCategory = windowSize.windowCategory,
                deviceLayout = windowSize.extendedCategory,
                groups = vm.groups(),
                mediaType = uiState.mediaType,
                cellSize = scale,
                onEvent = { action -> vm.handleListEvent(action) },
                onDismiss = { action -> vm.handleEvent(action) },
            )
        }
    }
}

/**
 * Stateless layout. Children of the outer Box are drawn in declaration order, so the list sits at
 * the back, then the selection bar, the overlays, and the dialog on top.
 */
@Composable
private fun MediaGroupsScreenContent(
  state: MediaGroupsState,
  windowCategory: WindowCategory,
  deviceLayout: DeviceLayout,
  gridState: LazyGridState = rememberLazyGridState(),
  groups: List<MediaGroup>,
  mediaType: MediaType,
  cellSize: Float,
  onEvent: (MediaListEvent) -> Unit,
  onDismiss: (MediaGroupsEvent) -> Unit,
) {
  val context = LocalContext.current
  val alertMsg = stringResource(uikit.R.string.first_image_cannot_be_selected)
  Box(
    modifier = Modifier
      .fillMaxSize()
      .background(MaterialTheme.colorScheme.background),
    contentAlignment = Alignment.BottomCenter,
  ) {
    Column(
      modifier = Modifier.fillMaxSize(),
    ) {
      // True only on compact windows with a non-empty duplicate image or video list. There it sets
      // the toolbar's close button, while wider windows get SelectionToolbar instead.
      val groupedSelectionSupported = groups.isNotEmpty() && windowCategory.isCompact() &&
        (mediaType is MediaType.DuplicateImages || mediaType is MediaType.DuplicateVideos)
      MediaListToolbar(
        windowCategory = windowCategory,
        isSelectionMode = state.isSelectionModeEnabled,
        showBack = state.isAllMediaSelected,
        showClose = groupedSelectionSupported,
        title = state.title,
        count = state.selectionCount,
        maxCount = state.gridSize,
        subtitle = state.selectedSize,
        onBackPress = { onDismiss(MediaGroupsEvent.OnBackPress) },
        onEvent = onEvent,
      )
      // On non-compact windows, a select-all row is added under the toolbar, but only when at
      // least one group exists.
      if (groups.isNotEmpty() && !windowCategory.isCompact()) {
        SelectionToolbar(
          mediaType = mediaType,
          title = state.title,
          isAllSelected = state.isAllMediaSelected,
          columnCount = state.gridSize,
          onEvent = onEvent,
        )
      }
      // Screen padding counted on both sides, subtracted from half the width below.
      val horizontalPadding = AppTheme.dimens.screenPadding + AppTheme.dimens.screenPadding
      // weight(1f) gives the list the height left below the toolbars and exposes maxWidth for
      // sizing the items.
      BoxWithConstraints(
        modifier = Modifier.weight(1f),
      ) {
        // Items take half of the available width, capped, and their height follows the cell ratio
        val itemWidth = (maxWidth / 2 - horizontalPadding).coerceAtMost(150.dp)
        // Example: maxWidth 400dp with 16dp screen padding gives 200 minus 32, which is 168,
        // capped to 150dp. With a cellSize of 0.7, the height is 150 divided by 0.7, about 214,
        // capped to 200dp.
        val itemHeight = (itemWidth / cellSize).coerceAtMost(200.dp)
        // In selection mode, extra bottom padding keeps the last row from ending under the action
        // bar, which is drawn over the bottom of the Box.
        LazyColumn(
          modifier = Modifier.fillMaxSize(),
          contentPadding = PaddingValues(
            top = AppTheme.dimens.topPadding,
            bottom = if (state.isSelectionModeEnabled) AppTheme.dimens.bottomBarPadding else 0.dp,
          ),
          verticalArrangement = Arrangement.spacedBy(dimensionResource(uikit.R.dimen.dp_4)),
        ) {
          // The key is the first item's id. Every group must therefore be non-empty, because
          // first() throws on an empty list, and first ids must differ between groups, because
          // duplicate keys are rejected by LazyColumn.
          items(
            items = groups,
            key = { group -> group.items.first().id },
          ) { group ->
            HorizontalMediaGroup(
              itemWidth = itemWidth,
              itemHeight = itemHeight,
              windowCategory = windowCategory,
              group = group,
              mediaType = state.mediaType,
              cellSize = cellSize,
              state = state,
              isGridView = false,
              onEvent = onEvent,
              onDismiss = onDismiss,
            )
          }
        }
      }
    }
    // Mobile landscape windows get the horizontal bar. Other windows get the centered action bar,
    // which takes 70% of the width on expanded windows and the full width otherwise.
    if (state.isSelectionModeEnabled) {
      if (windowCategory.isWide()) {
        Box(
          modifier = Modifier.align(Alignment.BottomCenter),
        ) {
          SelectionBottomBar(
            isLockFolderAvailable = state.isLockFolderAvailable,
            isAtLeastAndroid11 = state.isAtLeastAndroid11,
            onEvent = onEvent,
          )
        }
      } else {
        Box(
          modifier = Modifier.align(Alignment.BottomCenter),
        ) {
          Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
          ) {
            SelectionActionBar(
              isLockFolderAvailable = state.isLockFolderAvailable,
              isAtLeastAndroid11 = state.isAtLeastAndroid11,
              widthFraction = if (windowCategory.isExpanded()) 0.7f else 1f,
              onEvent = { onEvent(it) },
            )
          }
        }
      }
    }
    // ProgressOverlay is an import alias of the same LoadingOverlay used below. Image analysis and
    // loading therefore show the same overlay, drawn twice if both flags are set.
    if (state.isImageAnalyzingInProgress) {
      ProgressOverlay()
    }
    if (state.isInProgress) {
      LoadingOverlay()
    }
    // Drawn last, so any dialog configuration from the state appears above the list, the bars and
    // the overlays.
    state.dialogConfiguration?.let {
      ConfigurableDialog(
        windowCategory,
        it,
      )
    }
  }
}

/**
 * One group rendered as a LazyRow of tiles. Tap, favourite and menu actions go to onEvent or
 * onDismiss according to the event type.
 */
@Composable
private fun HorizontalMediaGroup(
  itemWidth: Dp = AppTheme.dimens.itemSize,
  itemHeight: Dp = AppTheme.dimens.itemSize,
  modifier: Modifier = Modifier,
  windowCategory: WindowCategory,
  group: MediaGroup,
  mediaType: MediaType,
  cellSize: Float,
  state: MediaGroupsState,
  isGridView: Boolean,
  onEvent: (MediaListEvent) -> Unit,
  onDismiss: (MediaGroupsEvent) -> Unit,
) {
  // For square cells the tile gets a fixed square size. For other cells only the width is fixed,
  // and MediaItem's aspectRatio sets the height, for example 150dp wide at 0.7 gives about 214dp
  // tall.
  val isSquare = cellSize == 1f
  val context = LocalContext.current
  val alertMsg = stringResource(uikit.R.string.first_image_cannot_be_selected)
  Column(
    modifier = modifier,
  ) {
    LazyRow(
      modifier = Modifier.fillMaxWidth(),
      contentPadding = PaddingValues(horizontal = AppTheme.dimens.contentPadding),
      horizontalArrangement = Arrangement.spacedBy(dimensionResource(uikit.R.dimen.dp_4)),
    ) {
      // Keyed by item id, so ids must be unique within a group. The index is used only to detect
      // the first item.
      itemsIndexed(
        items = group.items,
        key = { _, item -> item.id },
      ) { index, item ->
        // The first item of a duplicate group cannot be selected
        val isFirstDuplicate = index == 0 &&
          (mediaType is MediaType.DuplicateImages || mediaType is MediaType.DuplicateVideos)
        // Selection and favourite events carry the item's current flag, the value before the
        // toggle, so the view model decides the new value.
        MediaItem(
          modifier = if (isSquare) Modifier.size(itemWidth) else Modifier.width(itemWidth),
          windowCategory = windowCategory,
          cellSize = cellSize,
          isSelectionEnabled = state.isSelectionModeEnabled,
          mediaItem = item,
          onViewClick = { onEvent(MediaListEvent.ViewItem(item)) },
          onFavoriteClick = { onDismiss(MediaGroupsEvent.OnGroupItemFavourite(item, item.favourite)) },
          onLongPress = {
            if (isFirstDuplicate) {
              // The first duplicate blocks long press and the selection check in the same way: it
              // shows the alert toast instead of sending an event.
              Toast.makeText(context, alertMsg, Toast.LENGTH_SHORT).show()
            } else {
              onDismiss(MediaGroupsEvent.OnGroupItemLongClick(item, item.isSelected))
            }
          },
          onSelectionUpdated = {
            if (isFirstDuplicate) {
              Toast.makeText(context, alertMsg, Toast.LENGTH_SHORT).show()
            } else {
              onDismiss(MediaGroupsEvent.OnGroupItemSelected(item, item.isSelected))
            }
          },
          optionMenuClick = { onEvent(MediaListEvent.ShowImageDetails(item)) },
        )
      }
    }
  }
}

/**
 * One thumbnail tile: a cropped image, a bottom gradient, a duration or size label, a menu button,
 * and two optional controls. The favourite toggle appears in the larger layout, and the selection
 * check appears in selection mode.
 */
@Composable
fun MediaItem(
  modifier: Modifier = Modifier,
  windowCategory: WindowCategory,
  cellSize: Float = 1f,
  isSelectionEnabled: Boolean = false,
  shape: RoundedCornerShape = RoundedCornerShape(AppTheme.dimens.cornerRadius),
  mediaItem: MediaEntity,
  isSelectable: Boolean = true,
  onViewClick: () -> Unit,
  onFavoriteClick: () -> Unit,
  onLongPress: () -> Unit,
  onSelectionUpdated: () -> Unit,
  optionMenuClick: () -> Unit,
) {
  // Compact windows and square cells both use the small layout. Only non-compact windows with
  // non-square cells get the larger icons, padding and favourite button.
  val isMobilePortrait = windowCategory.isCompact() || cellSize == 1f
  // A selected tile insets its content by this padding, shrinking the image inside the card
  // background. The inset is larger in the larger layout.
  val selectionPadding = if (mediaItem.isSelected) {
    if (isMobilePortrait) {
      AppTheme.dimens.selectionPadding
    } else {
      AppTheme.dimens.iconButtonSize
    }
  } else {
    0.dp
  }
  // Padding comes after clip, background and the click handler. The whole card, including the
  // inset margin, therefore stays clickable and shows the gray background around a selected image.
  ConstraintLayout(
    modifier = modifier
      .aspectRatio(cellSize)
      .clip(shape)
      .background(colorResource(uikit.R.color.gray_card_backgrund))
      .combinedClickable(
        onLongClick = { onLongPress() },
        onClick = { onViewClick() },
      )
      .padding(selectionPadding),
  ) {
    // The image box fills the tile. The check is anchored to its top corners, so the check
    // overlaps the image.
    val (image, check) = createRefs()
    Box(
      modifier = Modifier
        .fillMaxSize()
        .constrainAs(image) { centerTo(parent) }
        .clip(shape),
    ) {
      AppImage(
        model = mediaItem.path,
        modifier = Modifier
          .fillMaxSize()
          .clip(shape),
        contentScale = ContentScale.Crop,
      )
      // Declared before the label and menu button, so it is drawn beneath them. It fades from
      // transparent at the top to the surface color at the bottom edge.
      Box(
        modifier = Modifier
          .fillMaxWidth()
          .height(AppTheme.dimens.gradientHeight)
          .background(
            Brush.verticalGradient(
              listOf(
                MaterialTheme.colorScheme.background.copy(alpha = 0f),
                MaterialTheme.colorScheme.surface,
              ),
            ),
          )
          .align(Alignment.BottomCenter),
      )
      // The favourite toggle is reachable only in the larger layout. In the small layout no
      // favourite control is drawn.
      if (!isMobilePortrait) {
        Box(
          modifier = Modifier
            .padding(AppTheme.dimens.tinyPadding)
            .clip(CircleShape)
            .align(Alignment.TopStart)
            .clickable { onFavoriteClick() }
            .padding(AppTheme.dimens.tinyPadding),
        ) {
          AppImage(
            model = if (mediaItem.isFavorite) icons.R.drawable.ic_favourite_selected else icons.R.drawable.ic_favourite,
            modifier = Modifier.size(AppTheme.dimens.iconSize),
          )
        }
      }
      Row(
        modifier = Modifier
          .padding(
            start = if (isMobilePortrait) AppTheme.dimens.tinyPadding else AppTheme.dimens.smallPadding,
            bottom = if (isMobilePortrait) AppTheme.dimens.tinyPadding else AppTheme.dimens.smallPadding,
          )
          .align(Alignment.BottomStart),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.tinyPadding),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        if (mediaItem.isVideo) {
          AppImage(
            model = icons.R.drawable.ic_play_icon,
            modifier = Modifier.size(AppTheme.dimens.smallPadding, AppTheme.dimens.topPadding),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.background),
          )
        }
        // Videos show their duration, next to the play icon above. Other items show their
        // formatted size.
        AppText(
          textModel = TextData(
            text = if (mediaItem.isVideo) mediaItem.duration else mediaItem.formattedSize,
            typeface = if (isMobilePortrait) TextType.OVERLINE else TextType.CAPTION,
            color = uikit.R.color.white,
          ),
        )
      }
      IconButton(
        onClick = optionMenuClick,
        modifier = Modifier
          .padding(
            end = dimensionResource(if (isMobilePortrait) uikit.R.dimen.dp_2 else uikit.R.dimen.dp_4),
            bottom = if (isMobilePortrait) AppTheme.dimens.tinyPadding else AppTheme.dimens.smallPadding,
          )
          .size(AppTheme.dimens.iconButtonSize)
          .align(Alignment.BottomEnd),
      ) {
        AppImage(
          model = icons.R.drawable.ic_menu,
          modifier = Modifier.size(
            if (isMobilePortrait) AppTheme.dimens.smallIconSize else AppTheme.dimens.iconSize,
          ),
        )
      }
    }
    // HorizontalMediaGroup leaves isSelectable at its default of true, so there the check appears
    // whenever selection mode is on, including on blocked first duplicates.
    if (isSelectionEnabled && isSelectable) {
      val checkPadding = if (isMobilePortrait) AppTheme.dimens.tinyPadding else AppTheme.dimens.smallPadding
      val paddedModifier = Modifier.padding(checkPadding)
      Box(
        modifier = (
          if (mediaItem.isSelected) {
            paddedModifier.constrainAs(check) {
              top.linkTo(image.top)
              start.linkTo(image.start)
            }
          } else {
            paddedModifier.constrainAs(check) {
              top.linkTo(image.top)
              end.linkTo(image.end)
            }
          }
          )
          .clip(CircleShape)
          .clickable { onSelectionUpdated() },
      ) {
        AppImage(
          model = if (mediaItem.isSelected) icons.R.drawable.ic_check_selected else icons.R.drawable.ic_check_unslected,
          modifier = Modifier.size(
            if (isMobilePortrait) AppTheme.dimens.smallIconSize else AppTheme.dimens.iconSize,
          ),
        )
      }
    }
  }
}

/**
 * Select-all control. Its label switches between the clear-selection text and the select-all text
 * built with the title. Only the tinted checkbox icon responds to taps, not the whole row.
 */
@Composable
fun SelectAllGrouped(
  title: String,
  modifier: Modifier = Modifier,
  isAllSelected: Boolean = false,
  onSelectAllClick: () -> Unit,
) {
  // The icon is green when everything is selected and grey otherwise. The same drawable is tinted
  // in both cases.
  val color = if (isAllSelected) uikit.R.color.green else uikit.R.color.grey
  Row(
    modifier = modifier
      .background(
        colorResource(uikit.R.color.blue_opt_10),
        RoundedCornerShape(dimensionResource(uikit.R.dimen.dp_10)),
      )
      .border(
        width = 1.dp,
        color = colorResource(uikit.R.color.blue_opt_30),
        shape = RoundedCornerShape(dimensionResource(uikit.R.dimen.dp_10)),
      )
      .padding(AppTheme.dimens.selectionPadding),
    horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.tinyPadding),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    val text = if (isAllSelected) {
      stringResource(uikit.R.string.clear_selection)
    } else {
      stringResource(uikit.R.string.select_all_arg, title)
    }
    AppText(
      textModel = TextData(
        text = text,
        typeface = TextType.CAPTION,
        style = TextWeight.REGULAR,
      ),
      modifier = Modifier,
    )
    AppImage(
      model = uikit.R.drawable.ic_checkbox_selected,
      modifier = Modifier
        .size(AppTheme.dimens.iconButtonSize)
        .clip(CircleShape)
        .clickable { onSelectAllClick() },
      colorFilter = ColorFilter.tint(colorResource(color)),
    )
  }
  // Emitted after the Row in the caller's layout scope. Inside SelectionToolbar it therefore
  // becomes a sibling in that Row, not a line under the pill.
  SectionDivider()
}

/**
 * Row shown under the toolbar on non-compact windows. For types other than DuplicateImages and
 * DuplicateVideos it holds only the spacer, so it adds padding but no controls.
 */
@Composable
fun SelectionToolbar(
  mediaType: MediaType,
  title: String,
  isAllSelected: Boolean,
  columnCount: Int,
  onEvent: (MediaListEvent) -> Unit,
) {
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .padding(
        horizontal = AppTheme.dimens.contentPadding,
        vertical = AppTheme.dimens.smallPadding,
      ),
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    if (mediaType is MediaType.DuplicateImages || mediaType is MediaType.DuplicateVideos) {
      SelectAllGrouped(
        title = title,
        modifier = Modifier,
        isAllSelected = isAllSelected,
        onSelectAllClick = { onEvent(MediaListEvent.OnSelectAllClick) },
      )
    }
    Spacer(modifier = Modifier.weight(1f))
  }
}
