package app.selection.screens

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import app.core2.ApplicationInfo2
import app.transfer.state.ApkMode
import app.ui.components3.ExtendedWindowCategory
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardEvents

/** A landscape phone: the two panes of the tablet landscape layout (the mode on the left, the apps on the right). */
@Composable
fun APKSelectionMobileLandscapeContent(
    extendedWindowCategory: ExtendedWindowCategory,
    isApkTransferModeSelectionEnabled: Boolean,
    apkTransferMode: ApkMode,
    gridState: LazyGridState,
    allSelectedFlag: Boolean,
    applications: List<ApplicationInfo2>,
    onApkTransferModeUpdated: (ApkMode) -> Unit,
    onEvent: (SenderDashboardEvents) -> Unit,
    onBackPress: (Boolean) -> Unit,
) {
    APKSelectionTabletLandscapeContent(
        selectAllChecked = isApkTransferModeSelectionEnabled,
        apkTransferMode = apkTransferMode,
        gridState = gridState,
        allApplicationsSelected = allSelectedFlag,
        applications = applications,
        onApkTransferModeUpdated = onApkTransferModeUpdated,
        onEvent = onEvent,
        onBackPress = onBackPress,
    )
}
