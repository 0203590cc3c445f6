/*
 * Builds the tablet landscape screen for choosing applications to send. The left 30% of the screen
 * holds a picker for the APK transfer mode, and the right 70% holds a select-all row above a
 * scrollable one-column list of applications. The screen keeps no selection state of its own.
 * Selection changes go out through onEvent, mode changes go out through onApkTransferModeUpdated,
 * and the caller passes new values back in to redraw the screen.
 */
@file:JvmName("ApkSelectionScreens")

package app.selection.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.core2.ApplicationInfo2
import app.transfer.state.ApkMode
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyle
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.ui.theme2.ThemeDimens
import app.ui.components3.extraSmallSpacer as ExtraSmallSpacer
import app.tutorial2.BackIcon as backButton
import app.ui.components3.smallSpacer as SmallSpacer
import app.tutorial2.DividerLine
import app.selection.screens.SelectAll as SelectAllRow
import app.resources3.R
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardEvents

/**
 * Only the inner Row at the bottom uses the modifier parameter; the outer Column always fills the
 * screen. The default gridState is remembered at this call site, so the scroll position survives
 * recomposition unless the caller passes its own state.
 */
@Composable
fun APKSelectionTabletLandscapeContent(
    modifier: Modifier = Modifier,
    selectAllChecked: Boolean,
    apkTransferMode: ApkMode,
    gridState: LazyGridState = rememberLazyGridState(),
    allApplicationsSelected: Boolean,
    applications: List<ApplicationInfo2>,
    onApkTransferModeUpdated: (ApkMode) -> Unit,
    onEvent: (SenderDashboardEvents) -> Unit,
    onBackPress: (Boolean) -> Unit
) {
    val lazyGridState = gridState
    Column(
        modifier = Modifier.fillMaxSize()
            .background(color = colorResource(R.color.white))
            .padding(ThemeDimens.dimens.spaceSize())
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.spaceSize()),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tells the caller whether anything is selected when leaving the screen
            backButton(
                onClick = {
                    onBackPress(allApplicationsSelected || applications.count { it.isSelected } > 0)
                }
            )
            ComposeText(
                TextModel(stringResource(R.string.applications), TextStyle.H6, FontWeightType.MEDIUM)
            )
        }
        ExtraSmallSpacer()
        // Weights 0.3 and 0.7 split the width left over after the divider and spacer, which have
        // fixed widths.
        Row(modifier = modifier.fillMaxSize()) {
            Column(
                modifier = Modifier.weight(0.3f).fillMaxHeight().align(Alignment.CenterVertically),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // When selectAllChecked is false, the left pane stays empty but still takes its
                // 30% share.
                if (selectAllChecked) {
                    APKTypeSelectionGroupTabletLandscape(
                        modifier = Modifier.fillMaxWidth(0.8f),
                        apkTransferMode = apkTransferMode,
                        onApkTransferModeUpdated = { onApkTransferModeUpdated(it) }
                    )
                }
            }
            DividerLine(Modifier.width(1.dp).fillMaxHeight())
            ExtraSmallSpacer(false)
            Column(modifier = Modifier.weight(0.7f)) {
                // Both the checked state and the toggle come straight from the caller.
                SelectAllRow(
                    Modifier.padding(horizontal = ThemeDimens.dimens.contentHorizontalPadding()),
                    allApplicationsSelected,
                    onEvent
                )
                SmallSpacer()
                // A fixed count of 1 makes the grid behave like a vertical list. The 70.dp bottom
                // padding lets the last item scroll up clear of the bottom edge.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(count = 1),
                    modifier = Modifier.padding(horizontal = ThemeDimens.dimens.spaceSize()).fillMaxSize(),
                    state = lazyGridState,
                    contentPadding = PaddingValues(bottom = 70.dp),
                    verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.listItemSpacing())
                ) {
                    // Each item is keyed by its application id, so an item's state follows its
                    // application when the list is reordered or filtered. Compose lazy layouts
                    // need these keys to be unique.
                    items(count = applications.size, key = { applications[it].id }) {
                        APKItem(
                            item = applications[it],
                            onSelect = onEvent
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one rounded chip per entry in the string array, stacked vertically as a single selectable
 * group, and highlights the chip whose index matches the current mode.
 */
@Composable
fun APKTypeSelectionGroupTabletLandscape(
    modifier: Modifier = Modifier,
    apkTransferMode: ApkMode,
    onApkTransferModeUpdated: (ApkMode) -> Unit
) {
    // Index of the highlighted entry, -1 when no mode is chosen
    var selectedSendByAppType by remember(apkTransferMode) {
        // Keying remember on apkTransferMode throws away local clicks whenever the caller passes a
        // different mode. For example, APK_MODE_SIZE resets the highlight to 1, and NONE clears it
        // to -1.
        mutableIntStateOf(
            when (apkTransferMode) {
                ApkMode.APK_MODE_LIST -> 0
                ApkMode.APK_MODE_SIZE -> 1
                ApkMode.NONE -> -1
            }
        )
    }
    Column(
        modifier = modifier.selectableGroup(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The order of this array sets each chip's index. That index is used both for highlighting
        // and for the enum lookup on click.
        val sendAppTypes = stringArrayResource(R.array.send_app_types)
        sendAppTypes.forEachIndexed { index, appType ->
            val isSelected = selectedSendByAppType == index
            // The clip comes before the background so the fill takes the rounded shape. The
            // clickable comes before the padding so the whole padded chip responds to taps.
            Box(modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(
                    color = colorResource(if (isSelected) R.color.blue else R.color.blue_opt_10)
                )
                .clickable {
                    // The local index changes first, so the highlight moves at once, without
                    // waiting for the caller to send back a new apkTransferMode.
                    selectedSendByAppType = index
                    // The chip at position index reports the ApkMode constant declared at that
                    // same position.
                    onApkTransferModeUpdated(ApkMode.entries[index])
                }
                .padding(
                    start = ThemeDimens.dimens.chipHorizontalPadding(),
                    end = ThemeDimens.dimens.chipHorizontalPadding(),
                    top = ThemeDimens.dimens.chipVerticalPadding(),
                    bottom = ThemeDimens.dimens.chipVerticalPadding()
                )
            ) {
                // Text colour flips with the background: white on the solid blue when selected,
                // and black_opt_60 on blue_opt_10 when not.
                ComposeText(
                    TextModel(
                        appType,
                        TextStyle.SUBTITLE_1,
                        FontWeightType.MEDIUM,
                        if (isSelected) R.color.white else R.color.black_opt_60
                    ),
                    Modifier.align(Alignment.Center)
                )
            }
            // A spacer follows every chip, including the last one.
            SmallSpacer()
        }
    }
}
