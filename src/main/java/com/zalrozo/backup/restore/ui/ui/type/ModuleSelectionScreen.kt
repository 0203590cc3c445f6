/*
 * Renders the backup-type picker from the view model's state: a progress dialog, an optional alert
 * and a grid of tappable cards, one per DataCategory. Taps and back presses go to the model as
 * CapabilityEvents. The model's DialogResult events flow through ModuleSelectionActionCollector to
 * navigation or a deep link. The window category sets the column count, side padding and title
 * style, while orientation sets the vertical padding.
 */
package com.zalrozo.backup.restore.ui.ui.type

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import backup.BackupType
import app.ui2.DataCategory
import app.dialog3.ProgressDialog
import app.dialog3.CustomAlertDialog
import app.ui.image.ResourceIcon as IconImage
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.Orientation
import layout.WindowCategory
import layout.WindowSize
import app.ui.components3.isTablet as isLargeScreen
import app.common.lifecycle.HandleLifecycle
import app.navigation.scope.NavScope
import res.R
import app.compose.text.ComposeText
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.ui.theme2.ThemeDimens
import app.nav.common.DialogResult
import kotlinx.coroutines.flow.filterIsInstance

@Composable
fun ModuleSelectionScreen(
    backupType: BackupType,
    navigator: NavScope,
    windowSize: WindowSize,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    model: ModuleSelectionViewModel = hiltViewModel()
) {
    val activity = LocalContext.current as Activity
    val uiState = model.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    HandleLifecycle(model, lifecycleOwner.lifecycle)
    // The constant key starts this collection once when the screen enters composition and keeps it
    // running across recompositions. It is cancelled when the screen leaves, so the collector
    // keeps the navigator and context from the first composition.
    LaunchedEffect(true) {
        // Events of any other type are dropped before they reach the collector.
        model.events.filterIsInstance<DialogResult>().collect(ModuleSelectionActionCollector(navigator, context))
    }

    val screenWidth = windowSize.category

    // One column in portrait, two in landscape
    val spanCount = remember(screenWidth) {
        // Because this when produces a value, it must cover every WindowCategory, so adding a
        // category means giving it a column count here.
        when (screenWidth) {
            WindowCategory.MOBILE_PORTRAIT -> 1
            WindowCategory.MOBILE_LANDSCAPE -> 2
            WindowCategory.TABLET_PORTRAIT -> 1
            WindowCategory.TABLET_LANDSCAPE -> 2
        }
    }

    if (uiState.value.loading) {
        ProgressDialog()
    }

    // The alert shows whenever dialogConfiguration is non-null and disappears once the state
    // clears it.
    uiState.value.dialogConfiguration?.let { dialog ->
        CustomAlertDialog(
            dialog,
            screenWidth
        )
    }

    ContentLayoutWithNavBar(
        title = stringResource(id = R.string.back_up_and_restore),
        activity = activity,
        extendedCategory = windowSize.extendedCategory,
        onBackClick = { model.onEvent(CapabilityEvents.BackPress) }
    ) {
        val dimens = ThemeDimens.dimens
        val horizontalPadding = dimens.contentPadding
        LazyVerticalGrid(
            columns = GridCells.Fixed(spanCount),
            modifier = (
                if (screenWidth != WindowCategory.MOBILE_PORTRAIT) {
                    Modifier.padding(horizontal = horizontalPadding)
                } else {
                    Modifier
                }
                ).fillMaxSize(),
            contentPadding = PaddingValues(
                vertical = if (windowSize.orientation == Orientation.Portrait) {
                    dimens.itemSpacing
                } else {
                    dimens.largeSpacing
                }
            ),
            verticalArrangement = Arrangement.spacedBy(dimens.itemSpacing),
            horizontalArrangement = Arrangement.spacedBy(dimens.itemSpacing)
        ) {
            items(uiState.value.items) { item ->
                BackupTypeItem(screenWidth.isLargeScreen(), item) {
                    // Each tap sends a restore event for that card's category to the model.
                    model.onEvent(
                        CapabilityEvents.OnRestore(item)
                    )
                }
            }
        }
    }

    if (uiState.value.loading) {
        ProgressDialog()
    }
}

/**
 * Draws one rounded, shadowed card with a leading icon, a single-line title and a trailing icon.
 * The selected flag only switches the title from SUBTITLE_1 to H6, and a tap passes item back
 * through onClick.
 */
@Composable
fun BackupTypeItem(
    selected: Boolean,
    item: DataCategory,
    onClick: (DataCategory) -> Unit
) {
    val dimens = ThemeDimens.dimens
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                elevation = 16.dp,
                shape = RoundedCornerShape(20.dp),
                ambientColor = colorResource(id = R.color.blue),
                spotColor = colorResource(id = R.color.blue)
            )
            .clip(RoundedCornerShape(20.dp))
            .background(colorResource(id = R.color.white))
            .clickable { onClick(item) }
            .padding(horizontal = dimens.contentPadding, vertical = dimens.contentPadding),
        horizontalArrangement = Arrangement.spacedBy(dimens.itemSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconImage(
            item.iconStart,
            modifier = Modifier.size(dimens.iconSize)
        )
        ComposeText(
            TextModel(
                text = item.title,
                typeface = if (selected) TextStyle.H6 else TextStyle.SUBTITLE_1,
                color = R.color.black,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            ),
            modifier = Modifier.weight(1f)
        )
        IconImage(
            item.iconEnd,
            modifier = Modifier.size(dimens.smallIconSize)
        )
    }
}
