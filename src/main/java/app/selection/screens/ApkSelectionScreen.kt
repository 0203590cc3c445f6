/*
 * Builds the Compose screen where the user picks installed applications to send as APKs and, when
 * enabled, chooses how they are sent. APKSelectionScreen collects the dashboard view model's state
 * and keeps a local copy of the chosen ApkMode. It hands both down to ApkSelectionScreenContent,
 * which picks a layout by window category. The child composables never change state themselves:
 * taps on the select-all box, an item's checkbox or a mode tab become SenderDashboardEvents passed
 * to the view model's onEvent, while the mode choice stays local until back navigation reports it.
 * System back, the header back button and a NavigateBack command all go through the same handler,
 * which reports the mode and returns a result to the caller.
 */
package app.selection.screens

import ad.controller.ContentWithBannerAd
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardEvents
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardViewModel
import com.zalrozo.beam.clone.presentation.sender_dashboard.onEvent
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet
import app.navigation.result.ResultBackNavigator
import app.transfer.state.ApkMode
import app.core2.ApplicationInfo2
import app.ui.theme2.ThemeDimens
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType
import app.compose.text.FontWeightType
import app.compose.text.ComposeText as TextView
import app.resources3.R
import app.icons.R as IconsR
import app.ui.components3.WindowSize
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.SectionDivider
import app.tutorial2.DividerLine
import app.tutorial2.BackIcon as BackButton
import app.ui.components3.VerticalSpacer
import app.ads.banner.BannerData
import app.selection.APKSelectionLTLContent as APKSelectionLargeTabletLandscapeContent
import app.selection.APKSelectionLargeTabletPortraitContent
import app.ui.util.NavigationCommand
import app.image.transform.AppImage
import app.dialog3.ProgressDialog
import kotlinx.coroutines.flow.collectLatest

/**
 * Connects the view model to the layout and owns the screen-level effects: state collection, back
 * handling, the check made at creation, the bottom sheet and the progress dialog. lifecycleOwner
 * defaults to the composition's current owner, so the observer below follows the lifecycle of
 * whatever hosts this screen.
 */
@Composable
fun APKSelectionScreen(
    windowSize: WindowSize,
    viewModel: SenderDashboardViewModel,
    bannerData: BannerData,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    resultBackNavigator: ResultBackNavigator<Boolean>,
) {
    // collectAsState returns a State, so each read of senderState.value below makes this
    // composable recompose when the view model emits new state.
    val senderState = viewModel.state.collectAsState()
    val gridState = rememberLazyGridState()
    // Local copy of the transfer mode, edited by the type tabs. Because remember is keyed on the
    // view model's apkTransferMode, a new mode from the view model discards any unsent local
    // choice and restarts from that mode. Otherwise the tab choice reaches the view model only
    // through handleBackNavigation.
    val showApkSelected =
        remember(senderState.value.apkTransferMode) {
            mutableStateOf(senderState.value.apkTransferMode)
        }
    // Computed once from the first collected state, with no key, so later state changes never
    // switch it back on. The dialog starts shown only when mode selection is enabled and no mode
    // has been chosen yet, and it is switched off once a dialog configuration arrives.
    val showProgress =
        remember {
            mutableStateOf(
                senderState.value.apkTransferMode == ApkMode.NONE &&
                    senderState.value.isApplicationTransferModeSelectionEnabled
            )
        }

    // Reports the chosen APK mode (NONE when nothing is selected) and leaves the screen.
    fun handleBackNavigation(hasSelection: Boolean) {
        // The mode event is dispatched before navigateBackWithResult is called, so it goes out
        // before the screen starts leaving.
        viewModel.onEvent(
            SenderDashboardEvents.ApkTransferModeSelected(
                if (hasSelection) showApkSelected.value else ApkMode.NONE
            )
        )
        SenderDashboardEvents.ToggleEnabled(hasSelection)
        // The result is true on every path through this handler, so it does not tell the caller
        // whether anything was chosen.
        resultBackNavigator.navigateBackWithResult(true)
    }

    // Keyed on a constant, so the collector starts once when the screen enters composition and is
    // cancelled when it leaves. collectLatest cancels the handling of an older event if a newer
    // one arrives before that handling finishes.
    LaunchedEffect(key1 = true) {
        viewModel.eventsFlow.collectLatest { event ->
            when (event) {
                is NavigationCommand.NavigateBack -> {
                    // A back command from the view model exits as if nothing were selected, so the
                    // reported mode is NONE even when apps are checked.
                    handleBackNavigation(false)
                }
                else -> {
                }
            }
        }
    }
    // The observer is removed when the owner changes or the screen leaves composition, so an old
    // lifecycle owner stops calling into this view model.
    DisposableEffect(key1 = lifecycleOwner) {
        // Only ON_CREATE is handled. A lifecycle observer added to an already created lifecycle is
        // replayed the events up to the current state, so this check also runs when the screen is
        // composed after its host was created.
        val observer =
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_CREATE) {
                    // The popup check runs only while mode selection is enabled and the selection
                    // popup has not yet been displayed. For example, mode APK_MODE_LIST with zero
                    // of five apps checked passes the first test but fails the count, so the popup
                    // is requested. Mode NONE requests the popup without counting.
                    if (senderState.value.isApplicationTransferModeSelectionEnabled && !senderState.value.isSelectionModeDisplayed) {
                        if (senderState.value.apkTransferMode == ApkMode.NONE) {
                            viewModel.onEvent(SenderDashboardEvents.ShowApkSelectionPopup)
                            return@LifecycleEventObserver
                        }
                        val selectedApplicationsSize = senderState.value.applications.count { it.selected }
                        if (selectedApplicationsSize <= 0) {
                            viewModel.onEvent(SenderDashboardEvents.ShowApkSelectionPopup)
                            return@LifecycleEventObserver
                        }
                    }
                    showProgress.value
                }
            }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    // System back treats the screen as having a selection when the state flags all apps as
    // selected or at least one app is checked. For example, one of three checked gives true, so
    // the local mode is reported.
    BackHandler {
        handleBackNavigation(
            senderState.value.isAllApplicationsSelected ||
                senderState.value.applications.count { it.selected } > 0
        )
    }

    // The list content sits inside the banner ad container, while the bottom sheet and the
    // progress dialog are composed outside it.
    ContentWithBannerAd(bannerData = bannerData) {
        val isTransferModeSelectionEnabled = senderState.value.isApplicationTransferModeSelectionEnabled
        val showApkSelectedFlag = senderState.value.apkTransferMode
        // all on an empty list is true, so when no applications are loaded the select-all box
        // shows as checked.
        val isSelectAllChecked = senderState.value.applications.all { it.selected }
        // The back handler is passed by function reference, so every layout that calls onBackPress
        // takes the same path as system back.
        ApkSelectionScreenContent(
            isApkTransferModeSelectionEnabled = isTransferModeSelectionEnabled,
            apkTransferMode = showApkSelectedFlag,
            allSelectedFlag = isSelectAllChecked,
            applications = senderState.value.applications,
            extendedWindowCategory = windowSize.extendedCategory,
            gridState = gridState,
            onBackPress = ::handleBackNavigation,
            onApkTransferModeUpdated = { newApkTransferMode ->
                showApkSelected.value = newApkTransferMode
            },
            onEvent = viewModel::onEvent
        )
    }

    // A non-null dialog configuration shows the bottom sheet and, in the same composition, turns
    // the progress dialog off. It stays off because showProgress is never set back to true.
    senderState.value.dialogConfiguration?.let {
        CustomBottomSheet(windowSize.sizeClass, it)
        showProgress.value = false
    }
    if (showProgress.value) {
        ProgressDialog()
    }
}

/**
 * Draws one tab per entry of the send_app_types string array and highlights the tab that matches
 * the current mode. The highlight is local state keyed on currentAPKTransferMode, so a new mode
 * from the parent resets it. NONE maps to -1, which matches no index and leaves every tab
 * unhighlighted.
 */
@Composable
fun APKTypeSelectionGroup(
    modifier: Modifier = Modifier,
    currentAPKTransferMode: ApkMode,
    onSelectionChanges: (APKMode: ApkMode) -> Unit,
) {
    val radioSelectionIndex =
        remember(currentAPKTransferMode) {
            mutableIntStateOf(
                when (currentAPKTransferMode) {
                    ApkMode.APK_MODE_LIST -> 0
                    ApkMode.APK_MODE_SIZE -> 1
                    ApkMode.NONE -> -1
                }
            )
        }
    Row(
        modifier = modifier.selectableGroup().wrapContentSize().padding(2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val apkTypes = stringArrayResource(R.array.send_app_types)
        apkTypes.forEachIndexed { index, apkType ->
            val isSelected = radioSelectionIndex.intValue == index
            Box(
                modifier =
                    Modifier
                        .weight(1f)
                        .height(ThemeDimens.dimens.iconSize)
                        .clip(RoundedCornerShape(7.dp))
                        .background(colorResource(if (isSelected) R.color.blue else R.color.transparent))
                        .clickable {
                            // The highlight updates at once, before the parent reacts. The tab
                            // position is used directly as an index into ApkMode.entries, so tab i
                            // reports the i-th enum entry.
                            radioSelectionIndex.intValue = index
                            onSelectionChanges(ApkMode.entries[index])
                        },
                contentAlignment = Alignment.Center
            ) {
                TextView(
                    textModel =
                        TextModel(
                            text = apkType,
                            type = TextStyleType.BODY_2,
                            fontWeightType = FontWeightType.SEMI_BOLD,
                            fontColor = if (isSelected) R.color.white else R.color.black_opt_60
                        ),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Picks a layout from the extended window category. Phone portrait and small tablet portrait get
 * the header and the single-column body built in this file. Phone landscape, small tablet
 * landscape and both large tablet orientations delegate to their own composables, which receive
 * the same state and callbacks.
 */
@Composable
fun ApkSelectionScreenContent(
    isApkTransferModeSelectionEnabled: Boolean,
    apkTransferMode: ApkMode,
    allSelectedFlag: Boolean,
    applications: List<ApplicationInfo2>,
    extendedWindowCategory: ExtendedWindowCategory,
    gridState: LazyGridState,
    onBackPress: (Boolean) -> Unit,
    onApkTransferModeUpdated: (ApkMode) -> Unit,
    onEvent: (SenderDashboardEvents) -> Unit,
) {
    when (extendedWindowCategory) {
        ExtendedWindowCategory.SM_PORTRAIT,
        ExtendedWindowCategory.LM_PORTRAIT,
        ExtendedWindowCategory.ST_PORTRAIT,
        -> {
            Column(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .background(colorResource(R.color.white))
                        .padding(vertical = ThemeDimens.dimens.spaceMedium),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier =
                        Modifier
                            .padding(horizontal = ThemeDimens.dimens.spaceLarge)
                            .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.spaceMedium)
                ) {
                    // The header back button recomputes whether anything is selected from its own
                    // parameters, using the same rule as system back.
                    BackButton(
                        onClick = {
                            onBackPress(allSelectedFlag || applications.count { it.selected } > 0)
                        }
                    )
                    TextView(
                        textModel =
                            TextModel(
                                text = stringResource(R.string.applications),
                                type = TextStyleType.H6,
                                fontWeight = FontWeightType.MEDIUM
                            )
                    )
                }
                VerticalSpacer()
                APKSelectionMobilePortraitContent(
                    isApkTransferModeSelectionEnabled,
                    gridState,
                    apkTransferMode,
                    allSelectedFlag,
                    applications,
                    onApkTransferModeUpdated,
                    onEvent
                )
            }
        }
        ExtendedWindowCategory.SM_LANDSCAPE,
        ExtendedWindowCategory.LM_LANDSCAPE,
        -> {
            APKSelectionMobileLandscapeContent(
                extendedWindowCategory = extendedWindowCategory,
                isApkTransferModeSelectionEnabled = isApkTransferModeSelectionEnabled,
                apkTransferMode = apkTransferMode,
                gridState = gridState,
                allSelectedFlag = allSelectedFlag,
                applications = applications,
                onApkTransferModeUpdated = onApkTransferModeUpdated,
                onEvent = onEvent,
                onBackPress = onBackPress
            )
        }

        ExtendedWindowCategory.ST_LANDSCAPE -> {
            APKSelectionTabletLandscapeContent(
                selectAllChecked = isApkTransferModeSelectionEnabled,
                apkTransferMode = apkTransferMode,
                gridState = gridState,
                allApplicationsSelected = allSelectedFlag,
                applications = applications,
                onApkTransferModeUpdated = onApkTransferModeUpdated,
                onEvent = onEvent,
                onBackPress = onBackPress
            )
        }

        ExtendedWindowCategory.LT_PORTRAIT -> {
            APKSelectionLargeTabletPortraitContent(
                isApkTransferModeSelectionEnabled,
                apkTransferMode,
                allSelectedFlag,
                applications,
                gridState,
                onBackPress,
                onApkTransferModeUpdated,
                onEvent
            )
        }

        ExtendedWindowCategory.LT_LANDSCAPE -> {
            APKSelectionLargeTabletLandscapeContent(
                showTypeSelection = isApkTransferModeSelectionEnabled,
                apkTransferMode = apkTransferMode,
                lazyGridState = gridState,
                selectAll = allSelectedFlag,
                applications = applications,
                onApkTransferModeUpdated = onApkTransferModeUpdated,
                onEvent = onEvent,
                onBackPress = onBackPress
            )
        }
    }
}

/**
 * Row with an "all" label and a checkbox icon. A click asks for the opposite of the shown state;
 * for example, checked true sends ToggleEnabled(false). The icon changes only when new state flows
 * back in through checkedViewState.
 */
@Composable
fun SelectAll(
    modifier: Modifier = Modifier,
    checkedViewState: Boolean,
    onSelectAll: (SenderDashboardEvents) -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        TextView(
            textModel = TextModel(
                text = stringResource(R.string.all),
                type = TextStyleType.BODY_1,
                fontWeightType = FontWeightType.REGULAR,
                fontColor = R.color.color_dark_grey
            )
        )
        IconButton(
            onClick = {
                onSelectAll(SenderDashboardEvents.ToggleEnabled(!checkedViewState))
            }
        ) {
            // The same drawable serves both states; only the tint shows the difference, green when
            // checked and grey otherwise.
            Icon(
                painter = painterResource(R.drawable.ic_checkbox_selected),
                contentDescription = null,
                modifier = Modifier.size(ThemeDimens.dimens.checkboxSize),
                tint = if (checkedViewState) colorResource(R.color.green) else colorResource(R.color.grey)
            )
        }
    }
}

/**
 * Card for one application showing its icon, name, formatted APK size and a checkbox. It keeps no
 * state of its own: the checkbox color comes from item.selected, and a tap sends PackageSelected
 * with the package name. The card therefore changes only after an updated applications list comes
 * back.
 */
@Composable
fun APKItem(
    item: ApplicationInfo2,
    onSelect: (event: SenderDashboardEvents) -> Unit,
) {
    Surface(
        elevation = 2.dp,
        shape = RoundedCornerShape(ThemeDimens.dimens.spaceMedium),
        color = colorResource(R.color.white),
        modifier =
            Modifier
                .fillMaxWidth()
                .heightIn(min = dimensionResource(R.dimen.dp_64))
                .shadow(
                    elevation = ThemeDimens.dimens.spaceLarge,
                    shape = RoundedCornerShape(ThemeDimens.dimens.spaceMedium),
                    ambientColor = colorResource(R.color.blue),
                    spotColor = colorResource(R.color.blue)
                )
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = ThemeDimens.dimens.spaceMedium,
                        vertical = ThemeDimens.dimens.spaceExtraSmall
                    ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.spaceLarge)
        ) {
            // Falls back to the generic file icon when the application has no icon.
            AppImage(
                item.icon ?: IconsR.drawable.ic_file,
                Modifier
                    .size(ThemeDimens.dimens.iconSize)
                    .border(
                        1.dp,
                        colorResource(R.color.color_blue_opt_26),
                        RoundedCornerShape(dimensionResource(R.dimen.dp_16))
                    ),
                colorFilter = null
            )
            // weight(1f) gives the text column the space left between the icon and the checkbox,
            // so the checkbox stays at the end of the row.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                TextView(
                    textModel = TextModel(
                        text = item.name,
                        type = TextStyleType.BODY_1,
                        fontWeightType = FontWeightType.REGULAR,
                        fontColor = R.color.black
                    )
                )
                TextView(
                    textModel = TextModel(
                        text = item.apkSizeFormatted,
                        type = TextStyleType.CAPTION,
                        fontWeightType = FontWeightType.REGULAR,
                        fontColor = R.color.black_opt_60
                    )
                )
            }
            IconButton(
                onClick = {
                    onSelect(SenderDashboardEvents.PackageSelected(item.packageName))
                }
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_checkbox_selected),
                    contentDescription = null,
                    modifier = Modifier.size(ThemeDimens.dimens.spaceMedium),
                    tint = if (item.selected) colorResource(R.color.green) else colorResource(R.color.grey)
                )
            }
        }
    }
}

/**
 * Portrait phone body: the optional mode tabs, the select-all row and a one-column grid of APKItem
 * cards. viewState is the mode-selection flag. When it is false, the tabs and their divider are
 * left out and the list starts with select-all.
 */
@Composable
private fun APKSelectionMobilePortraitContent(
    viewState: Boolean,
    lazyGridState: LazyGridState,
    apkMode: ApkMode,
    allSelected: Boolean,
    items: List<ApplicationInfo2>,
    onApkTransferModeUpdated: (APKMode: ApkMode) -> Unit,
    onEvent: (event: SenderDashboardEvents) -> Unit,
) {
    if (viewState) {
        APKTypeSelectionGroup(
            modifier =
                Modifier
                    .fillMaxWidth(0.8f)
                    .clip(RoundedCornerShape(7.dp))
                    .background(colorResource(R.color.blue_opt_10))
                    .padding(2.dp),
            currentAPKTransferMode = apkMode,
            onSelectionChanges = {
                onApkTransferModeUpdated(it)
            }
        )
        VerticalSpacer()
        DividerLine(modifier = Modifier.fillMaxWidth())
    }
    SelectAll(
        modifier = Modifier.padding(horizontal = ThemeDimens.dimens.spaceSmall),
        checkedViewState = allSelected,
        onSelectAll = onEvent
    )
    SectionDivider()
    // GridCells.Fixed(1) makes the grid a single column. The content padding leaves 70dp of empty
    // space after the last card and a medium gap before the first.
    LazyVerticalGrid(
        columns = GridCells.Fixed(1),
        modifier =
            Modifier
                .padding(horizontal = ThemeDimens.dimens.spaceMedium)
                .fillMaxSize(),
        state = lazyGridState,
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.spaceLarge),
        contentPadding = PaddingValues(bottom = 70.dp, top = ThemeDimens.dimens.spaceMedium)
    ) {
        // Each cell is keyed by package name, so Compose keeps each item's state and the scroll
        // position tied to the same app when the list changes. Lazy grids require unique keys, so
        // two entries with the same package name would throw.
        items(
            items.size,
            key = {
                items[it].packageName
            }
        ) { itemIndex ->
            APKItem(item = items[itemIndex], onSelect = onEvent)
        }
    }
}
