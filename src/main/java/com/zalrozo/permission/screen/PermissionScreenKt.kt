/*
 * Shows a list of permissions held by a view model and sends the user's choices to Android's
 * activity-result launchers. PermissionScreen loads the permission lists into the view model once,
 * then collects two flows. Requests from navigationFlow go through handlePermissionRequest to the
 * system permission dialogs or to an intent, and each result from uiEventsFlow is passed to
 * onResult. The device layout picks one of three renderings: a separate tablet-landscape screen, a
 * two-pane mobile-landscape split, or a single column built by PermissionScreenContent. The item
 * lists mix PermissionItem and PermissionHeaderItem entries, and the type of the first entry
 * decides which bottom button appears.
 */
package com.zalrozo.permission.screen

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.ui.iconbutton.Button as AppButton
import com.zalrozo.beam.resources.model.AppType
import com.zalrozo.permission.api.model.PermissionType
import app.permission.models.HeaderType
import app.permission.models.PermissionHeaderItem
import app.permission.models.PermissionItem
import app.permission.models.PermissionRequest
import app.permission.models.PermissionStatus
import androidx.compose.material.Divider as AppDivider
import androidx.compose.material3.Text as StyledText
import drawables.R as DrawablesR
import app.font.interRegular as regularFontFamily
import app.image.transform.AppImage
import kotlin.reflect.KFunction1
import kotlinx.coroutines.flow.collectLatest
import lifecycleobserver.ObserveLifecycle
import resources.R
import app.permission.screen.PermissionScreenLTL as PermissionScreenTabletLandscape
import app.compose.text.ComposeText as AppText
import app.compose.text.TextModel
import text.TextType
import text.TextWeight
import theme.AppTheme
import app.ui.components3.ContentLayoutWithNavBar
import ui.DeviceLayout
import app.ui.components3.VerticalSpacerLarge
import app.ui.components3.VerticalSpacerMedium
import app.ui.components3.VerticalSpacerSmall
import ui.WindowHeightType
import ui.WindowSize
import app.ui.components3.WindowType
import app.ui.components3.isMobileLandscape
import app.ui.components3.WindowSizeUtils.isPortrait
import app.ui.components3.rememberWindowSize

/**
 * Hosts the permission flow and reports through onResult whether every permission was granted. The
 * view model and lifecycle owner default to the Hilt-provided instance and the composition's local
 * owner, so a caller can pass its own.
 */
@Composable
internal fun PermissionScreen(
  requiredPermissionTypes: List<PermissionType>,
  otherPermissionTypes: List<PermissionType>,
  appType: AppType,
  lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
  viewModel: PermissionsViewModel = hiltViewModel(),
  onResult: (hasAllPermissions: Boolean) -> Unit
) {
  // Passes the view model together with the host's lifecycle to ObserveLifecycle, so a different
  // lifecycleOwner changes which lifecycle drives it.
  ObserveLifecycle(viewModel, lifecycleOwner.lifecycle)

  // remember with no keys reads the property only on first composition, so later recompositions
  // reuse the same list reference.
  val permissionItems = remember { viewModel.permissionItems }
  // The screen must be hosted in an activity; the non-null cast throws when LocalActivity provides
  // none.
  val activity = LocalActivity.current as Activity
  val windowSize = rememberWindowSize(activity)
  // isDone hides the header icon in the single-column layout. Expanded widths always give true,
  // and Medium or Compact give true only in landscape. For example, a Compact phone held in
  // portrait gives false, so the icon is shown.
  val isDone = when (windowSize.width) {
    WindowType.Expanded -> true
    WindowType.Medium, WindowType.Compact -> !isPortrait(windowSize.orientation)
  }

  // The explicit KFunction1 types select between the two onPermissionResult overloads, one taking
  // a Boolean and one taking a permission-to-result map.
  val onSinglePermissionResult: KFunction1<Boolean, Unit> = remember { viewModel::onPermissionResult }
  val onMultiplePermissionsResult: KFunction1<Map<String, Boolean>, Unit> = remember { viewModel::onPermissionResult }
  // Handles requests for a single permission string and forwards the Boolean grant result to the
  // view model.
  val singlePermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
    onSinglePermissionResult(it)
  }
  // Handles requests for several permissions at once and forwards the resulting map of permission
  // name to grant flag.
  val multiplePermissionsLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
    onMultiplePermissionsResult(it)
  }
  // The result of an intent-based request, such as opening settings, is discarded here, so nothing
  // is reported back when that activity returns.
  val intentLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

  // The system back press sends the same Close event as the navigation bar's back button below.
  BackHandler { viewModel.onEvent(PermissionEvent.Close.INSTANCE) }

  // The constant key runs this once when the screen enters composition. If the permission lists or
  // appType change on a later recomposition, the view model keeps the earlier values.
  LaunchedEffect(true) {
    viewModel.setPermissions(
      requiredPermissionTypes = requiredPermissionTypes,
      otherPermissionTypes = otherPermissionTypes,
      type = appType
    )
  }

  // collect rather than collectLatest handles each navigation request in order, and every request
  // launches one system dialog or intent.
  LaunchedEffect(true) {
    viewModel.navigationFlow.collect { request ->
      handlePermissionRequest(request, intentLauncher, multiplePermissionsLauncher, singlePermissionLauncher)
    }
  }

  // Each emission is assumed to be a PermissionState.PermissionResult; any other type makes the
  // cast throw and ends the collection.
  LaunchedEffect(true) {
    viewModel.uiEventsFlow.collectLatest { onResult((it as PermissionState.PermissionResult).granted) }
  }

  Column(modifier = Modifier.background(colorResource(R.color.white)).fillMaxSize()) {
    ContentLayoutWithNavBar(
      title = stringResource(R.string.permissions),
      extendedCategory = windowSize.extendedCategory,
      onBackClick = { viewModel.onEvent(PermissionEvent.Close.INSTANCE) }
    ) {
      // Every listed category except large-tablet landscape shares the single-column or
      // mobile-landscape rendering.
      when (windowSize.extendedCategory) {
        DeviceLayout.SM_PORTRAIT,
        DeviceLayout.SM_LANDSCAPE,
        DeviceLayout.LM_PORTRAIT,
        DeviceLayout.LM_LANDSCAPE,
        DeviceLayout.ST_PORTRAIT,
        DeviceLayout.ST_LANDSCAPE,
        DeviceLayout.LT_PORTRAIT -> {
          // Within the shared categories, mobile landscape switches to the two-pane split.
          if (windowSize.isMobileLandscape()) {
            PermissionScreenMobileLandscape(isDone, windowSize, permissionItems, viewModel)
          } else {
            PermissionScreenView(isDone, windowSize, permissionItems, viewModel)
          }
        }
        DeviceLayout.LT_LANDSCAPE -> {
          // Keying remember on the view model keeps the same function references across
          // recompositions unless the view model instance changes.
          val onPermissionAction = remember(viewModel) { viewModel::requestPermission }
          val onEvent = remember(viewModel) { viewModel::onEvent }
          PermissionScreenTabletLandscape(permissionItems, onEvent, onPermissionAction)
        }
      }
    }
  }
}

/**
 * Lays out a scrollable list that takes the remaining height, with a bottom button area below it.
 * Item taps call onItemAction with the item's permission type, and the bottom button sends events
 * through onEvent.
 */
@Composable
private fun ColumnScope.PermissionScreenContent(
  isDone: Boolean = false,
  windowType: WindowType,
  items: List<Any>,
  heightType: WindowHeightType,
  onItemAction: (permission: PermissionType) -> Unit,
  onEvent: (PermissionEvent) -> Unit
) {
  // Starts at 0.dp, which serves as the marker that no height has been recorded yet.
  var containerHeightDp by remember { mutableStateOf(0.dp) }
  var containerWidthDp by remember { mutableStateOf(0.dp) }
  val density = LocalDensity.current

  LazyColumn(
    modifier = Modifier
      .weight(1f)
      .onGloballyPositioned { coordinates ->
        // Only the first measured height is kept
        if (containerHeightDp == 0.dp) {
          // Converts the measured pixel height to dp with the current density; for example, 1200
          // px at density 3 gives 400.dp. A measured height of 0 leaves the value at 0.dp, so the
          // next layout pass tries again.
          containerHeightDp = with(density) { coordinates.size.height.toDp() }
        }
      },
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    // The large header icon appears only when isDone is false, which in practice means portrait
    // Medium or Compact windows.
    if (!isDone) {
      item {
        AppImage(
          DrawablesR.drawable.ic_permissions,
          Modifier.size(AppTheme.dimens.headerIconSize),
          null,
          contentScale = ContentScale.Fit,
          onClick = null
        )
      }
    }
    // A list holding exactly one PermissionItem gets the enlarged single-item presentation, sized
    // by window width. Any other list is drawn row by row.
    if (items.size == 1 && items.first() is PermissionItem) {
      item {
        SinglePermissionItem(item = items.first() as PermissionItem, windowType = windowType)
      }
    } else {
      // Entries that are not PermissionItem, such as header items, emit nothing. For example,
      // [header, item, item] produces two rows.
      items(items) { item ->
        if (item is PermissionItem) {
          PermissionItem(item = item, onClick = { onItemAction(item.permissionType) })
        }
      }
    }
  }

  // The button depends only on the first list entry. A PermissionItem gets a grant or settings
  // button that always sends RequestFirstPermission, and a PermissionHeaderItem gets a grant-all
  // button. An empty list, or a first entry of another type, leaves only the padded empty box.
  Box(
    modifier = Modifier.fillMaxWidth().padding(vertical = AppTheme.dimens.spacingMedium),
    contentAlignment = Alignment.Center
  ) {
    (items.firstOrNull() as? PermissionItem)?.let { item ->
      AppButton(
        modifier = Modifier.widthIn(min = AppTheme.dimens.buttonMinWidth).align(Alignment.Center),
        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_16)),
        text = stringResource(if (item.status == PermissionStatus.SETTINGS) R.string.settings else R.string.permission_grant),
        enabled = true,
        onClick = { onEvent(PermissionEvent.RequestFirstPermission.INSTANCE) }
      )
    }
    (items.firstOrNull() as? PermissionHeaderItem)?.let { header ->
      AppButton(
        modifier = Modifier.widthIn(min = AppTheme.dimens.buttonMinWidth),
        text = stringResource(if (header.grantAllEnabled) R.string.permission_grant_all else R.string.permission_granted),
        enabled = header.grantAllEnabled,
        contentPadding = PaddingValues(vertical = AppTheme.dimens.buttonPadding, horizontal = AppTheme.dimens.buttonPadding),
        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_16)),
        backgroundColor = if (header.grantAllEnabled) R.color.blue_opt_10 else R.color.transparent,
        textColor = if (header.grantAllEnabled) R.color.blue else R.color.green,
        borderColor = if (header.grantAllEnabled) R.color.blue else R.color.transparent,
        iconColor = if (header.grantAllEnabled) R.color.blue else R.color.green,
        onClick = {
          when (header.headerType) {
            // The header's type decides which group the grant-all event targets: REQUIRED or
            // OTHER.
            HeaderType.REQUIRED -> onEvent(PermissionEvent.GrantAllRequired.INSTANCE)
            HeaderType.OTHER -> onEvent(PermissionEvent.GrantAllOther.INSTANCE)
          }
        }
      )
    }
  }
}

/**
 * Adapts the view model to PermissionScreenContent by splitting the window size into width and
 * height types and passing remembered method references as callbacks.
 */
@Composable
fun ColumnScope.PermissionScreenView(
  isDone: Boolean,
  windowSize: WindowSize,
  permissionsList: List<Any>,
  viewModel: PermissionsViewModel
) {
  val windowType = windowSize.width
  val heightType = windowSize.height
  // Both references are keyed on the view model, so they keep their identity across recompositions
  // unless the view model changes.
  val onAction = remember(viewModel) { viewModel::requestPermission }
  val onEvent = remember(viewModel) { viewModel::onEvent }

  PermissionScreenContent(
    isDone = isDone,
    windowType = windowType,
    items = permissionsList,
    heightType = heightType,
    onItemAction = onAction,
    onEvent = onEvent
  )
}

/**
 * Splits a landscape phone screen into a left pane with 0.4 weight, holding the icon and the
 * action button, and a right pane with 0.6 weight, holding the list. A 1 dp divider separates the
 * panes. The header icon is shown here whatever the value of isDone.
 */
@Composable
fun PermissionScreenMobileLandscape(isDone: Boolean, windowSize: WindowSize, permissionsList: List<Any>, viewModel: PermissionsViewModel) {
  Row(
    modifier = Modifier.fillMaxSize(),
    horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingLarge),
    verticalAlignment = Alignment.CenterVertically
  ) {
    Column(
      modifier = Modifier.weight(0.4f).fillMaxHeight(),
      verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingLarge),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      AppImage(
        DrawablesR.drawable.ic_permissions,
        Modifier.size(AppTheme.dimens.headerIconSize),
        null,
        contentScale = ContentScale.Fit,
        onClick = null
      )
      Box(
        modifier = Modifier.fillMaxSize().padding(vertical = AppTheme.dimens.spacingMedium),
        contentAlignment = Alignment.BottomCenter
      ) {
        // For a lone PermissionItem, the button is enabled and blue only for SETTINGS or GRANT.
        // For example, a GRANTED item gets a disabled green button that keeps the grant label,
        // because only SETTINGS swaps the text.
        if (permissionsList.size == 1 && permissionsList.first() is PermissionItem) {
          (permissionsList.firstOrNull() as? PermissionItem)?.let { item ->
            val isActionable = item.status == PermissionStatus.SETTINGS || item.status == PermissionStatus.GRANT
            AppButton(
              modifier = Modifier.widthIn(min = AppTheme.dimens.buttonMinWidth).align(Alignment.Center),
              text = stringResource(if (item.status == PermissionStatus.SETTINGS) R.string.settings else R.string.permission_grant),
              enabled = isActionable,
              shape = RoundedCornerShape(dimensionResource(R.dimen.dp_16)),
              backgroundColor = if (isActionable) R.color.blue_opt_10 else R.color.transparent,
              textColor = if (isActionable) R.color.blue else R.color.green,
              borderColor = if (isActionable) R.color.blue else R.color.transparent,
              iconColor = if (isActionable) R.color.blue else R.color.green,
              onClick = { viewModel.onEvent(PermissionEvent.RequestFirstPermission.INSTANCE) }
            )
          }
        } else {
          (permissionsList.firstOrNull() as? PermissionHeaderItem)?.let { header ->
            AppButton(
              modifier = Modifier.widthIn(min = AppTheme.dimens.buttonMinWidth).align(Alignment.Center),
              text = stringResource(if (header.grantAllEnabled) R.string.permission_grant_all else R.string.permission_granted),
              enabled = header.grantAllEnabled,
              shape = RoundedCornerShape(dimensionResource(R.dimen.dp_16)),
              backgroundColor = if (header.grantAllEnabled) R.color.blue_opt_10 else R.color.transparent,
              textColor = if (header.grantAllEnabled) R.color.blue else R.color.green,
              borderColor = if (header.grantAllEnabled) R.color.blue else R.color.transparent,
              iconColor = if (header.grantAllEnabled) R.color.blue else R.color.green,
              onClick = {
                when (header.headerType) {
                  HeaderType.REQUIRED -> viewModel.onEvent(PermissionEvent.GrantAllRequired.INSTANCE)
                  HeaderType.OTHER -> viewModel.onEvent(PermissionEvent.GrantAllOther.INSTANCE)
                }
              }
            )
          }
        }
      }
    }
    AppDivider(Modifier.width(1.dp).fillMaxHeight())
    Column(
      modifier = Modifier.weight(0.6f).fillMaxHeight(),
      verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingLarge),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      LazyColumn(
        modifier = Modifier.weight(1f),
        horizontalAlignment = Alignment.CenterHorizontally
      ) {
        // Uses the same single-versus-multiple rule as the single-column layout, with the enlarged
        // item sized by the window width type.
        if (permissionsList.size == 1 && permissionsList.first() is PermissionItem) {
          item {
            SinglePermissionItem(item = permissionsList.first() as PermissionItem, windowType = windowSize.width)
          }
        } else {
          items(permissionsList) { item ->
            if (item is PermissionItem) {
              // Row taps call requestPermission on the view model directly, rather than going
              // through an event.
              PermissionItem(item = item, onClick = { viewModel.requestPermission(item.permissionType) })
            }
          }
        }
      }
    }
  }
}

/**
 * Draws one permission as a row with icon, title and status button, then the description indented
 * under the title, then a divider. The modifier parameter applies only to the top row, not to the
 * outer column.
 */
@Composable
private fun PermissionItem(item: PermissionItem, modifier: Modifier = Modifier, onClick: () -> Unit) {
  Column(modifier = Modifier.fillMaxWidth()) {
    Row(
      modifier = modifier,
      horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingMedium),
      verticalAlignment = Alignment.CenterVertically
    ) {
      AppImage(
        item.iconId,
        Modifier.size(AppTheme.dimens.itemIconSize, AppTheme.dimens.itemIconSize),
        null,
        onClick = null
      )
      AppText(
        TextModel(stringResource(item.title), TextType.BODY_1, TextWeight.REGULAR, R.color.black),
        Modifier.weight(1f)
      )
      // Only GRANT and SETTINGS produce a tappable blue button; every other status gets a disabled
      // green style.
      val isActionable = item.status == PermissionStatus.GRANT || item.status == PermissionStatus.SETTINGS
      AppButton(
        modifier = Modifier.widthIn(min = AppTheme.dimens.itemButtonMinWidth).align(Alignment.Top),
        text = when (item.status) {
          PermissionStatus.GRANT -> stringResource(R.string.permission_grant)
          PermissionStatus.GRANTED -> stringResource(R.string.permission_granted)
          else -> stringResource(R.string.settings)
        },
        enabled = isActionable,
        contentPadding = PaddingValues(
          vertical = AppTheme.dimens.itemButtonVerticalPadding,
          horizontal = AppTheme.dimens.itemButtonHorizontalPadding
        ),
        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_8)),
        backgroundColor = if (isActionable) R.color.blue_opt_10 else R.color.transparent,
        textColor = if (isActionable) R.color.blue else R.color.green,
        borderColor = if (isActionable) R.color.blue else R.color.transparent,
        iconColor = if (isActionable) R.color.blue else R.color.green,
        onClick = { onClick() }
      )
    }
    VerticalSpacerSmall()
    Row(
      modifier = Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingMedium),
      verticalAlignment = Alignment.CenterVertically
    ) {
      // Invisible copy of the icon keeps the description aligned with the title
      AppImage(
        item.iconId,
        Modifier.size(AppTheme.dimens.itemIconSize, AppTheme.dimens.itemIconSize),
        null,
        colorFilter = ColorFilter.tint(colorResource(R.color.transparent)),
        onClick = null
      )
      // The description uses the caption style in a dimmed black, so it reads as secondary to the
      // title.
      AppText(TextModel(stringResource(item.description), TextType.CAPTION, TextWeight.REGULAR, R.color.black_opt_60))
    }
    // The spacing and the divider after each item separate consecutive rows in the list.
    VerticalSpacerLarge()
    Divider()
    VerticalSpacerSmall()
  }
}

/**
 * Sizes the enlarged single-permission view by window width: 60% width with top padding on
 * Expanded windows, full width on Medium, and a square capped at 300 dp on Compact.
 */
@Composable
private fun SinglePermissionItem(item: PermissionItem, windowType: WindowType) {
  when (windowType) {
    WindowType.Expanded -> {
      Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
        SinglePermissionItemColumn(
          modifier = Modifier.fillMaxWidth(0.6f).padding(top = AppTheme.dimens.singleItemTopPadding),
          item = item
        )
      }
      VerticalSpacerLarge()
    }
    WindowType.Medium -> {
      SinglePermissionItemColumn(item = item)
      VerticalSpacerMedium()
    }
    WindowType.Compact -> {
      // aspectRatio(1f) makes the height equal the width. For example, on a 360 dp wide screen the
      // width is capped at 300 dp, so the box is 300 by 300 dp.
      Box(
        modifier = Modifier.widthIn(max = 300.dp).fillMaxWidth().aspectRatio(1f),
        contentAlignment = Alignment.TopCenter
      ) {
        SinglePermissionItemColumn(item = item)
        VerticalSpacerLarge()
      }
    }
  }
}

/**
 * Stacks a large icon, the title and the description, all centered horizontally, with large
 * spacing between them. The icon uses Crop scaling, so an icon whose proportions differ from the
 * square size is trimmed rather than letterboxed.
 */
@Composable
private fun SinglePermissionItemColumn(modifier: Modifier = Modifier, item: PermissionItem) {
  Column(
    modifier = modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingLarge),
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    AppImage(
      item.iconId,
      Modifier.size(AppTheme.dimens.singleItemIconSize, AppTheme.dimens.singleItemIconSize),
      null,
      contentScale = ContentScale.Crop,
      onClick = null
    )
    AppText(
      TextModel(stringResource(item.title), TextType.BODY_1, TextWeight.REGULAR),
      Modifier.align(Alignment.CenterHorizontally),
      TextAlign.Center
    )
    // The description is drawn with the material3 Text using the theme's description size and the
    // regular font family, rather than through AppText.
    StyledText(
      text = stringResource(item.description),
      modifier = Modifier.align(Alignment.CenterHorizontally),
      fontSize = AppTheme.dimens.descriptionTextSize,
      fontStyle = null,
      fontFamily = regularFontFamily,
      textAlign = TextAlign.Center
    )
  }
}

/**
 * Maps a view-model request onto one of the three launchers. Requests for several permission
 * strings use the multiple-permission contract, and requests for one use the single contract.
 * Intent requests start an activity, with an optional fallback.
 */
private fun handlePermissionRequest(
  request: PermissionRequest,
  intentLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
  multiPermissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
  singlePermissionLauncher: ManagedActivityResultLauncher<String, Boolean>
) {
  when (request) {
    is PermissionRequest.MultiplePermissionRequest -> {
      if (request.permissions.size > 1) {
        multiPermissionLauncher.launch(request.permissions.toTypedArray())
      } else {
        // A request with exactly one permission uses the single launcher. An empty permission list
        // makes first() throw NoSuchElementException.
        singlePermissionLauncher.launch(request.permissions.first())
      }
    }
    is PermissionRequest.IntentRequest -> {
      // runCatching catches any throwable from the first launch, including
      // ActivityNotFoundException when no activity handles the intent. The fallback launch sits
      // outside runCatching, so its own failure propagates to the collecting coroutine.
      runCatching {
        intentLauncher.launch(request.intent)
      }.onFailure { error ->
        // Retry with the fallback intent; without one the failure is rethrown
        intentLauncher.launch(request.fallbackIntent ?: throw error)
      }
    }
  }
}
