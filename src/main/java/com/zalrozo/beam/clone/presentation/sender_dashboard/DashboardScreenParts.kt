package com.zalrozo.beam.clone.presentation.sender_dashboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.showcase.ShowcaseState
import app.transfer.state.UiState
import app.ui.components3.WindowCategory
import senderstate.SenderDashboardUiState

/**
 * The dashboard's state as its layouts read it: each category tile carries its own picked flag and its
 * count or size on this phone; [showcaseState] is the screen's intro, kept across states.
 */
fun SenderDashboardUiState.toUiState(showcaseState: ShowcaseState): UiState = UiState(
    showProgress = isLoading,
    disconnected = isDisconnected,
    capabilities = capabilities.map { it.data.copy(isSelected = it.isSelected, sizeOrCountFormatted = it.description) },
    spaceAvailableText = availableSpace,
    totalEstimationTime = estimatedTime,
    totalCapabilitySize = totalSize,
    totalSelectedSizeColor = availableSpaceColor,
    isSendTransferButtonEnabled = isTransferEnabled,
    selectionModeDisplayed = isSelectionMode,
    spaceAvailableTextTrailingIcon = availableSpaceIcon,
    dialogConfiguration = dialogConfiguration,
    showScreenIntro = showIntro,
    showcaseState = showcaseState,
    showAdCustomFileExtensionSheet = showAddExtensionDialog,
    applications = apps,
    apkTransferMode = apkTransferMode,
    allApplicationsSelected = allAppsSelected,
    applicationTransferModeSelectionEnabled = showApkModeSelectionPopup,
    extensions = files,
    tempExtensions = editableFiles,
)

/** The view model's state, as the dashboard's layouts read it, while the screen is shown. */
@Composable
fun SenderDashboardViewModel.collectUiState(): State<UiState> {
    val showcaseState = remember { ShowcaseState() }
    val vmState = state.collectAsState()
    return remember(vmState) { derivedStateOf { vmState.value.toUiState(showcaseState) } }
}

/** The phone layouts' bottom: Disconnect and Start. */
@Composable
fun BottomNavArea(
    windowCategory: WindowCategory,
    showcaseState: ShowcaseState,
    onEvent: (SenderDashboardEvents) -> Unit,
    uiState: UiState,
) {
    ActionButtons(windowCategory = windowCategory, showcaseState = showcaseState, onEvent = onEvent, state = uiState)
}

/**
 * The small phone's summary under the title: [title] is the picked data's size, [subtitle] its estimated
 * time and [description] the new phone's free space; [onClick] rescans.
 */
@Composable
fun CloneAuraHeaderSMP(
    modifier: Modifier,
    title: String,
    showcaseState: ShowcaseState,
    selectedCount: Int,
    subtitle: String,
    description: String,
    onClick: () -> Unit,
) {
    Column(modifier) {
        SelectDataSectionHeader(
            modifier = Modifier.fillMaxWidth(),
            totalSelectedSize = title,
            showcaseState = showcaseState,
            totalEstimatedTimeExtra = null,
            totalEstimatedTime = subtitle,
            spaceAvailableText = description,
            onRescanClick = onClick,
        )
    }
}

/** The selection bar under the names the phone layouts give it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SelectionModeHeader(
    modifier: Modifier = Modifier,
    selectedCount: Int,
    height: Dp = TopAppBarDefaults.TopAppBarExpandedHeight,
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    onDone: () -> Unit,
) = SelectionModeTopAppBar(modifier = modifier, count = selectedCount, height = height, windowInsets = windowInsets, resetSelectionMode = onDone)

@Composable
fun SelectionModeTopAppBar(modifier: Modifier = Modifier, selectedCount: Int, onDismiss: () -> Unit) =
    SelectionModeTopAppBar(modifier = modifier, count = selectedCount, resetSelectionMode = onDismiss)

/**
 * The summary of the large phone: [availableIconItemSize] is the picked data's size, [availableStorageText]
 * its estimated time, [availableStoragePercentage] the new phone's free space, marked when
 * [isShowSpaceRequiredForCloningIcon] is set; [onSelectionModeToggle] rescans.
 */
@Composable
fun SectionHeader(
    modifier: Modifier = Modifier,
    availableIconItemSize: String,
    availableStorageText: String,
    showcaseState: ShowcaseState,
    availableStoragePercentage: String,
    isShowSpaceRequiredForCloningIcon: Int?,
    onSelectionModeToggle: () -> Unit,
) = SelectDataSectionHeader(
    modifier = modifier,
    totalSelectedSize = availableIconItemSize,
    showcaseState = showcaseState,
    totalEstimatedTimeExtra = isShowSpaceRequiredForCloningIcon,
    totalEstimatedTime = availableStorageText,
    spaceAvailableText = availableStoragePercentage,
    onRescanClick = onSelectionModeToggle,
)

/** Runs [action] unless the last one ran within the throttler's interval. */
internal fun app.ui.util.ActionThrottler.throttle(action: () -> Unit) = runIfIntervalElapsed(action)


/** The landscape grid's bottom: Disconnect and Start. */
@Composable
fun SenderDashboardBottomBar(
    modifier: Modifier,
    windowCategory: WindowCategory,
    showcaseState: ShowcaseState,
    onEvent: (SenderDashboardEvents) -> Unit,
    state: UiState,
) = ActionButtons(modifier = modifier, windowCategory = windowCategory, showcaseState = showcaseState, onEvent = onEvent, state = state)
