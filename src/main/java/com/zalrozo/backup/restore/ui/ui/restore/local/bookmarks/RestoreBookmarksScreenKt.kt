/*
 * Shows a list of backup files that the user can select and then restore or delete, driven by a
 * view model that exposes a state flow and a separate event flow. RestoreBookmarksScreen collects
 * the state, passes the lifecycle to the view model, and listens for one-shot navigation events.
 * Each tap on a BackupItem card, the Restore or Delete button, or the back arrow is sent to the
 * view model as a CapabilityEvents value. The view model then publishes new state, which redraws
 * the grid. A loading flag and an optional dialog configuration draw overlays on top of the
 * content.
 */
package com.zalrozo.backup.restore.ui.ui.restore.local.bookmarks

import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.ItemSpacer
import app.ui.components3.Orientation
import adaptive.WindowCategory
import adaptive.WindowSize
import app.ui.components3.isPortraitLayout
import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.data.model.BackupFile
import backupstate.RestoreBookmarksUiState
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet
import app.nav.common.DialogResult
import app.nav.common.EmptyPlaceHolder
import app.ui.iconbutton.ComposeButton as composeButton
import app.nav.common.navigateToDestination
import app.ui.iconbutton.OutlineButton as outlineComposeButton
import app.navigation.scope.NavScope
import app.dialog3.IndeterminateProgressDialog
import lifecycleobserver.ObserveLifecycle
import resources.R
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.ui.theme2.ThemeDimens

@Composable
fun RestoreBookmarksScreen(
    navigator: NavScope,
    windowSize: WindowSize,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    module: RestoreBookmarksViewModel = hiltViewModel(),
) {
    val orientation = windowSize.category
    // This hard cast throws a ClassCastException if the current composition context is not an
    // Activity, so the screen must be hosted directly in one.
    val activity = LocalContext.current as Activity

    val uiState: RestoreBookmarksUiState by module.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Ties the view model to the lifecycle passed in, which defaults to the composition's
    // LocalLifecycleOwner, so callers can supply a different owner.
    ObserveLifecycle(module, lifecycleOwner.lifecycle)

    // The constant key starts the collection once when the screen enters composition and keeps it
    // running across recompositions. It is cancelled when the screen leaves composition.
    LaunchedEffect(true) {
        module.events.collect {
            when (it) {
                // Only Back and Navigate cause navigation here. Message and None are consumed and
                // ignored.
                DialogResult.Back -> navigator.popBackStack()
                is DialogResult.Navigate -> navigator.navigateToDestination(it.destination)
                is DialogResult.Message, DialogResult.None -> {}
            }
        }
    }

    // Portrait layouts show one column, landscape layouts two.
    val columns = remember(orientation) {
        // Used as an expression, this when must be exhaustive, so these four categories cover
        // every WindowCategory; for example, MOBILE_LANDSCAPE gives a two-column grid. The
        // remember key recomputes the count only when the category changes.
        when (orientation) {
            WindowCategory.MOBILE_PORTRAIT, WindowCategory.TABLET_PORTRAIT -> 1
            WindowCategory.MOBILE_LANDSCAPE, WindowCategory.TABLET_LANDSCAPE -> 2
        }
    }

    ContentLayoutWithNavBar(
        title = stringResource(R.string.restore), activity = activity, extendedCategory = windowSize.extendedCategory, onBackClick = {
            module.onEvent(CapabilityEvents.BackPress)
        }) {
        Column {
            // With no items, only the placeholder is drawn, so the Restore and Delete buttons are
            // not shown at all.
            if (uiState.items.isEmpty()) {
                EmptyPlaceHolder(
                    messageRes = R.string.no_backup_found,
                    bodyStyle = orientation.isPortraitLayout(),
                )
            } else {
                val horizontalPadding = ThemeDimens.getDimens().normal
                // The weight makes the grid take whatever height the button column leaves, which
                // keeps the buttons pinned below it instead of being pushed off screen.
                val gridModifier = Modifier.weight(1f)
                LazyVerticalGrid(
                    columns = GridCells.Fixed(columns),
                    modifier = (if (orientation != WindowCategory.MOBILE_PORTRAIT) {
                        gridModifier.padding(horizontal = horizontalPadding)
                    } else {
                        gridModifier
                    }).fillMaxWidth(),
                    contentPadding = PaddingValues(
                        vertical = if (windowSize.orientation == Orientation.Portrait) {
                            ThemeDimens.getDimens().medium
                        } else {
                            ThemeDimens.getDimens().large
                        }
                    ),
                    verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().medium),
                    horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().medium),
                ) {
                    // Lazy grid keys must be unique among items, so each backupNumber must appear
                    // once. A tap sends a copy with isSelected flipped plus the index: tapping an
                    // unselected item at index 2 sends OnItemClick(copy with isSelected = true,
                    // 2). The new selection only appears once the view model updates the state.
                    itemsIndexed(uiState.items, key = { _, item -> item.backupNumber }) { index, item ->
                        BackupItem(
                            largeText = orientation.isPortraitLayout(),
                            index = index,
                            item = item,
                            onEvent = {
                                module.onEvent(
                                    CapabilityEvents.OnItemClick(it.copy(isSelected = !item.isSelected), index)
                                )
                            },
                        )
                    }
                }
                Column {
                    // Both action buttons stay disabled until the state reports at least one
                    // selected item.
                    composeButton(
                        text = stringResource(R.string.restore),
                        modifier = Modifier
                            .defaultMinSize(minHeight = ThemeDimens.getDimens().buttonHeight)
                            .fillMaxWidth(),
                        enabled = uiState.hasSelection,
                        onClick = { module.onEvent(CapabilityEvents.OnRestore) },
                    )
                    ItemSpacer()
                    // In portrait layouts, the Delete button uses the larger minimum height, while
                    // Restore always uses the regular height.
                    outlineComposeButton(
                        modifier = Modifier
                            .defaultMinSize(
                                minHeight = if (orientation.isPortraitLayout()) {
                                    ThemeDimens.getDimens().buttonHeightLarge
                                } else {
                                    ThemeDimens.getDimens().buttonHeight
                                }
                            )
                            .fillMaxWidth(),
                        text = stringResource(R.string.btn_delete),
                        enabled = uiState.hasSelection,
                        onClick = { module.onEvent(CapabilityEvents.OnDelete) },
                    )
                    ItemSpacer()
                }
            }
        }
    }

    // This is drawn after the main layout, so the progress dialog sits over the content while
    // loading is true.
    if (uiState.loading) {
        IndeterminateProgressDialog()
    }

    // Reading the dialog into a local means the null check and the value passed to the sheet are
    // the same read.
    val configuration = uiState.dialog
    if (configuration != null) {
        CustomBottomSheet(
            windowCategory = orientation,
            dialogConfiguration = configuration
        )
    }
}

@Composable
fun BackupItem(
    largeText: Boolean,
    index: Int,
    item: BackupFile,
    onEvent: (BackupFile) -> Unit
) {
    // Modifier order matters here. The shadow comes before the clip so it is drawn outside the
    // rounded shape. The click comes after the clip so the ripple stays inside the corners.
    // Padding comes after the click so the padded area is still tappable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(20.dp),
                ambientColor = colorResource(R.color.blue),
                spotColor = colorResource(R.color.blue),
            )
            .clip(RoundedCornerShape(20.dp))
            .background(colorResource(if (item.isSelected) R.color.blue else R.color.white))
            .clickable { onEvent(item) }
            .padding(horizontal = ThemeDimens.getDimens().medium, vertical = ThemeDimens.getDimens().small),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label is one-based, so index 0 shows as "1.". Its colour switches to white on the
        // blue selected background.
        ComposeText(
            TextModel(
                text = "${index + 1}.",
                style = if (largeText) TextStyle.H4 else TextStyle.H5,
                typeface = FontWeightType.BOLD,
                color = if (item.isSelected) R.color.white else R.color.yellow,
            )
        )

        // First word on top, the rest of the timestamp below it.
        val parts = remember(item) { item.dateTime.split(" ") }

        // split always returns at least one element, so parts[0] exists even when dateTime has no
        // space.
        Column(modifier = Modifier.weight(1f)) {
            ComposeText(
                TextModel(
                    text = parts[0],
                    style = if (largeText) TextStyle.H5 else TextStyle.H6,
                    color = if (item.isSelected) R.color.white else R.color.black,
                )
            )

            // This joins everything after the first word back together with single spaces: "x y z"
            // shows "x" on top and "y z" here. With no space in dateTime, this line is blank.
            ComposeText(
                TextModel(
                    text = parts.drop(1).joinToString(" "),
                    style = if (largeText) TextStyle.H6 else TextStyle.SUBTITLE_1,
                    color = if (item.isSelected) R.color.white else R.color.grey,
                )
            )
        }
    }
}
