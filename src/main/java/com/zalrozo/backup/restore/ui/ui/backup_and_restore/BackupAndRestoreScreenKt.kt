/*
 * Shows the backup options screen. It draws a grid of tappable option rows inside a nav-bar
 * layout, and can draw a full-screen loading cover and an alert dialog on top. The UI reads state
 * from the view model's state flow, collected with lifecycle awareness. User actions (back, item
 * taps, granted permission) go back to the model as BackupEvent values through onEvent, and
 * one-time results arrive on model.events to drive navigation. BackupTypeItem draws a single row
 * and passes its own item to the click callback.
 */
package com.zalrozo.backup.restore.ui.ui.backup_and_restore

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui2.BackupAction as BackupOptionItem
import app.ui2.BackupRecord as BackupType
import app.ui2.RestoreSession as ModuleType
import app.dialog3.CustomAlertDialog
import app.dialog3.IndeterminateProgressDialog
import app.nav.common.DialogResult
import app.nav.common.navigateToDestination
import app.navigation.scope.NavScope
import app.image.transform.AppImage as AppIcon
import app.common.lifecycle.HandleLifecycle
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import resources.R
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.Orientation
import app.ui.components3.WindowSize
import app.ui.components3.WindowCategory as WindowType
import app.ui.components3.isTablet
import app.compose.text.ComposeText as StyledText
import app.compose.text.TextModel as TextParams
import app.compose.text.TextTypeface as TextType
import app.ui.theme2.ThemeDimens

@Composable
internal fun BackupAndRestoreScreen(
    backupType: BackupType,
    moduleType: ModuleType,
    navigator: NavScope,
    windowSize: WindowSize,
    permissionResultRecipient: ResultRecipient<*, Boolean>,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    model: BackupAndRestoreViewModel = hiltViewModel(),
) {
    // UI state
    val windowType = windowSize.category
    // The composition's context must be an Activity, or this cast throws ClassCastException.
    val activity = LocalContext.current as Activity
    val context = LocalContext.current
    val uiState by model.state.collectAsStateWithLifecycle()
    // lifecycleOwner defaults to the composition's local owner, so callers normally leave it out
    // and the owner's lifecycle is handed on with the model.
    HandleLifecycle(model, lifecycleOwner.lifecycle)

    // The key is a constant, so the collector starts once when the screen enters composition and
    // runs until it leaves. Recomposition does not restart it, so events are never collected
    // twice.
    LaunchedEffect(key1 = true) {
        model.events.collect { event ->
            when (event) {
                is DialogResult.Navigate -> {
                    // Navigate goes to the destination carried by the event. Back pops the stack.
                    // Message and None are ignored by this screen.
                    navigator.navigateToDestination(event.destination)
                }

                is DialogResult.Message -> {
                    // No-op
                }

                DialogResult.None -> {
                    // No-op
                }

                DialogResult.Back -> {
                    navigator.popBackStack()
                }
            }
        }
    }

    // This is called on every recomposition. Remembering the handler with model as the key passes
    // the same instance each time. Only a NavResult.Value that holds true forwards
    // OnPermissionGranted; a cancelled result or false is dropped.
    permissionResultRecipient.onNavResult(
        remember(model) {
            { result ->
                if (result is NavResult.Value && result.value) {
                    model.onEvent(BackupEvent.OnPermissionGranted)
                }
            }
        }
    )

    // Number of grid columns for the current window type
    val columns = remember(windowType) {
        // This when is an expression, so it must cover every window type. For example,
        // MOBILE_LANDSCAPE gives 2 columns and TABLET_PORTRAIT gives 1. The value is recomputed
        // only when windowType changes.
        when (windowType) {
            WindowType.MOBILE_PORTRAIT, WindowType.TABLET_PORTRAIT -> 1
            WindowType.MOBILE_LANDSCAPE -> 2
            WindowType.TABLET_LANDSCAPE -> 2
        }
    }

    //region Screen
    val title = stringResource(
        if (uiState.moduleType == ModuleType.BOOKMARKS) R.string.bookmarks_backup else R.string.contacts_backup
    )
    // Remembering the callback keeps it the same object across recompositions, so the layout is
    // not handed a new one each time.
    val onBack = remember(model) { { model.onEvent(BackupEvent.BackPress) } }
    ContentLayoutWithNavBar(
        title = title,
        activity = activity,
        extendedCategory = windowSize.extendedCategory,
        onBackClick = onBack,
    ) {
        val dimens = ThemeDimens.getDimens()
        // Only the two mobile types count as mobile, so the horizontal padding on the grid applies
        // just to the tablet types.
        val isMobile = windowType == WindowType.MOBILE_PORTRAIT || windowType == WindowType.MOBILE_LANDSCAPE
        // Portrait uses spacingSmall as top and bottom content padding, and landscape uses the
        // tighter compactSpacing.
        val verticalPadding = if (windowSize.orientation == Orientation.Portrait) {
            ThemeDimens.getDimens().spacingSmall
        } else {
            ThemeDimens.getDimens().compactSpacing
        }
        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            modifier = (if (!isMobile) Modifier.padding(horizontal = dimens.paddingMedium) else Modifier).fillMaxSize(),
            contentPadding = PaddingValues(vertical = verticalPadding),
            verticalArrangement = Arrangement.spacedBy(dimens.spacingSmall),
            horizontalArrangement = Arrangement.spacedBy(dimens.spacingSmall),
        ) {
            // Items
            items(uiState.items) { item ->
                val tablet = windowType.isTablet()
                // The keys include item and context, so if a different item shows up at this
                // position it gets a new callback. The lambda ignores its argument and always
                // sends the captured item together with context.
                val onItemClick = remember(model, item, context) {
                    { _: BackupOptionItem ->
                        model.onEvent(
                            BackupEvent.OnItemClick(
                                item,
                                context,
                            )
                        )
                    }
                }
                // isTablet only picks the title's typeface inside the row.
                BackupTypeItem(
                    isTablet = tablet,
                    item = item,
                    onClick = onItemClick,
                )
            }
        }
    }

    // This is drawn after the layout, so it sits on top of it. The white full-size Box hides the
    // grid while loading and centres the progress indicator.
    if (uiState.loading) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.white)),
            contentAlignment = Alignment.Center,
        ) {
            IndeterminateProgressDialog()
        }
    }

    // The dialog shows only while dialogConfiguration is non-null. Setting it back to null in
    // state removes the dialog.
    uiState.dialogConfiguration?.let { configuration ->
        CustomAlertDialog(configuration, windowType)
    }
    //endregion Screen
}

@Composable
internal fun BackupTypeItem(
    isTablet: Boolean,
    item: BackupOptionItem,
    onClick: (BackupOptionItem) -> Unit,
) {
    val dimens = ThemeDimens.getDimens()
    // This binds this row's item to onClick. It is remembered on both values, so the row gets a
    // new callback only when either one changes.
    val onItemClick = remember(onClick, item) { { onClick(item) } }
    // The modifier order matters. The shadow comes before clip, so it is drawn outside the rounded
    // shape and is not cut off. Clip comes before background and clickable, so the fill and the
    // ripple keep the 20dp corners. Padding comes last, so the whole card, padding included,
    // responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                elevation = 16.dp,
                shape = RoundedCornerShape(20.dp),
                spotColor = colorResource(R.color.blue),
                ambientColor = colorResource(R.color.blue),
            )
            .clip(RoundedCornerShape(20.dp))
            .background(colorResource(R.color.white))
            .clickable(onClick = onItemClick)
            .padding(horizontal = dimens.paddingMedium, vertical = dimens.paddingMedium),
        horizontalArrangement = Arrangement.spacedBy(dimens.spacingSmall),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AppIcon(item.iconStart, Modifier.size(dimens.iconSize))
        // weight(1f) makes the title take all leftover width, which pushes the end icon to the
        // right edge. Tablets use H5 and phones use SUBTITLE_2.
        StyledText(
            TextParams(
                text = item.title,
                typeface = if (isTablet) TextType.H5 else TextType.SUBTITLE_2,
                color = R.color.black,
            ),
            Modifier.weight(1f),
        )
        // The end icon uses the smaller icon size, so the start icon stands out as the main one.
        AppIcon(item.iconEnd, Modifier.size(dimens.smallIconSize))
    }
}
