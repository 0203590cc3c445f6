package app.selection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.core2.ApplicationInfo2
import app.resources3.StringResourceIds
import app.selection.screens.APKTypeSelectionGroup
import app.selection.screens.SelectAll
import app.transfer.state.ApkMode
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.mediumSpacer
import app.ui.theme2.ThemeDimens
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardEvents

/** A large tablet upright: the mode above, then select-all and the apps in two columns. */
@Composable
fun APKSelectionLargeTabletPortraitContent(
    isApkTransferModeSelectionEnabled: Boolean,
    apkTransferMode: ApkMode,
    allSelectedFlag: Boolean,
    applications: List<ApplicationInfo2>,
    gridState: LazyGridState,
    onBackPress: (Boolean) -> Unit,
    onApkTransferModeUpdated: (ApkMode) -> Unit,
    onEvent: (SenderDashboardEvents) -> Unit,
) {
    val dimens = ThemeDimens.getDimens()
    ContentLayoutWithNavBar(
        title = stringResource(StringResourceIds.applications),
        extendedCategory = ExtendedWindowCategory.LT_PORTRAIT,
        horizontalAlignment = Alignment.CenterHorizontally,
        onBackClick = { onBackPress(allSelectedFlag || applications.any { it.selected }) },
    ) {
        if (isApkTransferModeSelectionEnabled) {
            APKTypeSelectionGroup(Modifier.fillMaxWidth(0.6f), apkTransferMode, onApkTransferModeUpdated)
        }
        SelectAll(Modifier.padding(horizontal = dimens.screenPadding), allSelectedFlag, onEvent)
        mediumSpacer()
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.padding(horizontal = dimens.spacingMedium).fillMaxSize(),
            state = gridState,
            contentPadding = PaddingValues(bottom = 70.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            items(count = applications.size, key = { applications[it].packageName }) {
                APKItemLTL(applications[it], onSelect = onEvent)
            }
        }
    }
}
