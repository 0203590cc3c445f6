/*
 * Renders a landscape screen for picking apps to send. It shows a titled layout with back
 * handling, an optional two-option transfer-mode toggle, a select-all row and a two-column grid of
 * app cards. The only state held here is the toggle's highlighted index. Card taps and select-all
 * go out through onEvent as SenderDashboardEvents, mode choices go through
 * onApkTransferModeUpdated, and a back press reports through checkAnySelected whether anything is
 * chosen. What each card shows comes from the applications list the caller passes in, so the grid
 * changes only when that list does.
 */
package app.selection

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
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
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType
import app.compose.text.composeText
import app.core2.ApplicationInfo2
import app.image.transform.ImageLoader
import app.resources3.ArrayResources
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import app.melnolia.DrawableResources as DrawableKeys
import app.selection.screens.SelectAll
import app.selection.screens.description
import app.ui.theme2.ThemeDimens
import app.transfer.state.ApkMode
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.mediumSpacer
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardEvents

/**
 * Draws one app card: the icon, the name and description stacked in a column, and a checkbox
 * button at the end. The card keeps no selection state of its own; whether it looks selected comes
 * from item.selected.
 */
@Composable
fun APKItemLTL(
    item: ApplicationInfo2,
    onSelect: (SenderDashboardEvents) -> Unit,
) {
    val dimens = ThemeDimens.getDimens()
    Surface(
        modifier =
            Modifier
                .fillMaxWidth()
                .heightIn(min = dimensionResource(DimenIds.dp_64))
                .shadow(
                    elevation = dimens.elevationSmall,
                    shape = RoundedCornerShape(dimens.spacingMedium),
                    ambientColor = colorResource(ColorValueResources.blue),
                    spotColor = colorResource(ColorValueResources.blue),
                ),
        shape = RoundedCornerShape(dimens.spacingMedium),
        color = colorResource(ColorValueResources.white),
        border =
            BorderStroke(
                1.dp,
                colorResource(ColorValueResources.blue_opt_20),
            ),
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // When appIcon is null, the generic file drawable is loaded instead, so every card
            // still has an icon of the same size.
            ImageLoader(
                model = item.appIcon ?: DrawableKeys.ic_file,
                modifier =
                    Modifier
                        .size(dimens.sizeLarge)
                        .border(
                            1.dp,
                            colorResource(ColorValueResources.color_blue_opt_26),
                            RoundedCornerShape(dimensionResource(DimenIds.dp_16)),
                        ),
            )
            // weight(1f) lets the text column take all the width the icon and button leave, which
            // keeps the checkbox pinned to the right edge.
            Column(
                modifier = Modifier.weight(1f),
            ) {
                composeText(
                    TextModel(
                        text = item.name,
                        styleType = TextStyleType.BODY_1,
                        weight = FontWeightType.REGULAR,
                        color = ColorValueResources.black,
                    ),
                )
                composeText(
                    TextModel(
                        text = item.description,
                        styleType = TextStyleType.CAPTION,
                        weight = FontWeightType.REGULAR,
                        color = ColorValueResources.black_opt_60,
                    ),
                )
            }
            // A tap only sends PackageSelected with this item's packageName. It does not change
            // item.selected, so the tint changes only after the caller recomposes with an updated
            // item.
            IconButton(
                onClick = { onSelect(SenderDashboardEvents.PackageSelected(item.packageName)) },
            ) {
                // The same drawable is used in both states, and only the tint tells them apart:
                // green when item.selected is true, grey otherwise.
                Icon(
                    painter = painterResource(id = DrawableIds.ic_checkbox_selected),
                    contentDescription = null,
                    modifier =
                        Modifier.size(dimens.iconSize),
                    tint =
                        if (item.selected) {
                            colorResource(ColorValueResources.green)
                        } else {
                            colorResource(ColorValueResources.grey)
                        },
                )
            }
        }
    }
}


/**
 * Builds the whole screen from caller-owned state. lazyGridState defaults to a remembered state,
 * so the scroll position survives recomposition, and a caller can pass its own state to keep or
 * control it.
 */
@Composable
fun APKSelectionLTLContent(
    modifier: Modifier = Modifier,
    showTypeSelection: Boolean,
    apkTransferMode: ApkMode,
    lazyGridState: LazyGridState = rememberLazyGridState(),
    selectAll: Boolean,
    applications: List<ApplicationInfo2>,
    onApkTransferModeUpdated: (ApkMode) -> Unit,
    onEvent: (SenderDashboardEvents) -> Unit,
    onBackPress: (anySelected: Boolean) -> Unit,
) {
    val title = stringResource(StringResourceIds.applications)
    // The back action is not sent as an event. It calls onBackPress with a selection flag that
    // checkAnySelected works out from selectAll and applications.
    ContentLayoutWithNavBar(
        modifier = modifier,
        title = title,
        extendedCategory = ExtendedWindowCategory.LT_LANDSCAPE,
        onBackClick = { checkAnySelected(onBackPress, selectAll, applications) },
    ) {
        // The mode toggle appears only when showTypeSelection is true, centered above the list.
        // Its result goes straight to onApkTransferModeUpdated.
        if (showTypeSelection) {
            APKTypeSelectionGroupLTL(Modifier.align(Alignment.CenterHorizontally), apkTransferMode) {
                onApkTransferModeUpdated(it)
            }
        }
        // weight(1f) gives this column the height left under the layout's other content, so the
        // grid below gets bounded space to scroll in.
        Column(modifier = Modifier.weight(1f)) {
            val dimens = ThemeDimens.getDimens()
            SelectAll(
                Modifier.padding(horizontal = dimens.screenPadding),
                selectAll,
                onEvent,
            )
            mediumSpacer()
            // There are two fixed columns whatever the width. The 70.dp bottom content padding
            // lets the last row scroll clear of anything that overlaps the bottom edge.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier =
                    Modifier
                        .padding(horizontal = dimens.spacingMedium)
                        .fillMaxSize(),
                state = lazyGridState,
                contentPadding = PaddingValues(bottom = 70.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                // Items are keyed by packageName, so Compose follows each card by app rather than
                // by position. Package names must be unique within applications, because lazy
                // layouts do not accept duplicate keys.
                items(
                    count = applications.size,
                    key = { item: Int -> applications[item].packageName },
                ) { item ->
                    APKItemLTL(applications[item], onSelect = onEvent)
                }
            }
        }
    }
}

/**
 * Returns true at once when selectAll is set, even for an empty list; otherwise it counts the
 * selected apps. For example, three apps with one selected give a count of 1, which is true, and
 * an empty list with selectAll false gives false.
 */
private fun checkAnySelected(
    onAnySelectedChanged: (Boolean) -> Unit,
    selectAll: Boolean,
    applications: List<ApplicationInfo2>,
) {
    val anySelected =
        if (selectAll) true else applications.count { it.selected } > 0
    onAnySelectedChanged(anySelected)
}

/**
 * A pill-shaped segmented toggle. The highlight is a local index that starts from apkMode, and
 * each tap reports the mode picked.
 */
@Composable
private fun APKTypeSelectionGroupLTL(
    modifier: Modifier = Modifier,
    apkMode: ApkMode,
    onSelect: (ApkMode) -> Unit,
) {
    // Keying remember on apkMode resets the local index whenever the caller passes a different
    // mode. APK_MODE_LIST maps to 0, APK_MODE_SIZE to 1, and NONE to -1; since no segment index is
    // -1, nothing is highlighted.
    val selected =
        remember(apkMode) {
            mutableStateOf(
                when (apkMode) {
                    ApkMode.APK_MODE_LIST -> 0
                    ApkMode.APK_MODE_SIZE -> 1
                    // No option is highlighted
                    ApkMode.NONE -> -1
                },
            )
        }
    val dimens = ThemeDimens.getDimens()
    // The group takes 40% of the available width. The 2.dp padding sits inside the tinted
    // background, so the selected segment appears inset within the outer pill.
    Row(
        modifier =
            modifier
                .fillMaxWidth(0.4f)
                .clip(RoundedCornerShape(20.dp))
                .background(colorResource(ColorValueResources.blue_opt_10))
                .selectableGroup()
                .padding(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each label's array position is compared with the selected index and also used as the
        // index into ApkMode.entries. The order of send_app_types must therefore match both the
        // enum's declaration order and the 0/1 mapping above.
        stringArrayResource(ArrayResources.send_app_types).forEachIndexed { index, item ->
            val isSelected = selected.value == index
            Box(
                modifier =
                    Modifier
                        .weight(1f)
                        .height(dimens.sizeLarge)
                        .clip(RoundedCornerShape(20.dp))
                        .background(
                            colorResource(
                                if (isSelected) ColorValueResources.blue else ColorValueResources.transparent,
                            ),
                        )
                        .clickable {
                            // The local index is updated before the callback, so the highlight
                            // moves at once without waiting for the caller to pass the new apkMode
                            // back.
                            selected.value = index
                            onSelect(ApkMode.entries[index])
                        },
                contentAlignment = Alignment.Center,
            ) {
                // Label color follows the same flag as the background: white on the blue selected
                // segment, and muted black on the transparent ones.
                composeText(
                    textModel =
                        TextModel(
                            text = item,
                            styleType = TextStyleType.BODY_1,
                            weight = FontWeightType.SEMI_BOLD,
                            color =
                                if (isSelected) {
                                    ColorValueResources.white
                                } else {
                                    ColorValueResources.black_opt_60
                                },
                        ),
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
