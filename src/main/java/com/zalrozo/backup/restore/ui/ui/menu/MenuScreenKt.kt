package com.zalrozo.backup.restore.ui.ui.menu

import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.Orientation
import adaptive.WindowCategory
import adaptive.WindowSize
import app.ui.components3.isLargeScreen
import android.app.Activity
import androidx.activity.compose.BackHandler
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
import app.image.transform.AppImage
import app.common.lifecycle.HandleLifecycle
import app.dialog3.IndeterminateProgressDialog
import app.dialog3.CustomAlertDialog
import app.ui2.BackupTarget
import app.navigation.scope.NavScope
import resources.R
import app.compose.text.ComposeText as AppText
import text.TextConfig
import text.TextStyleType
import app.ui.theme2.ThemeDimens
import app.ui.util.NavigationCommand
import kotlinx.coroutines.flow.filterIsInstance

@Composable
fun BackupTypeItem(
    isSubtitle: Boolean,
    item: BackupTarget,
    onClick: (item: BackupTarget) -> Unit
) {
    // Shadow comes before clip so the shadow is not clipped away. Clickable comes after clip so
    // the ripple stays inside the rounded shape. Padding comes last, so the padded area is
    // clickable too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                elevation = 16.dp,
                shape = RoundedCornerShape(20.dp),
                ambientColor = colorResource(R.color.blue),
                spotColor = colorResource(R.color.blue),
            )
            .clip(RoundedCornerShape(20.dp))
            .background(colorResource(R.color.white))
            .clickable { onClick(item) }
            .padding(
                horizontal = ThemeDimens.getDimens().wideSpacing,
                vertical = ThemeDimens.getDimens().wideSpacing
            ),
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().spacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both icons have fixed sizes. The weighted title takes the remaining width and pushes the
        // end icon to the edge.
        AppImage(
            item.iconStart,
            Modifier.size(ThemeDimens.getDimens().iconSize)
        )

        // Text
        AppText(
            TextConfig(
                text = item.title,
                typeface = if (isSubtitle) TextStyleType.H5 else TextStyleType.SUBTITLE_1,
                color = R.color.black,
            ),
            Modifier.weight(1f),
        )
        // End icon
        AppImage(
            item.iconEnd,
            Modifier.size(ThemeDimens.getDimens().trailingIconSize)
        )
    }
}

@Composable
fun MenuScreen(
    navigator: NavScope,
    windowSize: WindowSize,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    model: MenuViewModel = hiltViewModel()
) {
    // Requires the hosting context to be an Activity; any other context makes this cast throw
    // ClassCastException.
    val activity = LocalContext.current as Activity
    val context = LocalContext.current
    val state by model.state.collectAsStateWithLifecycle()
    HandleLifecycle(model, lifecycleOwner.lifecycle)

    // The constant key starts the collection once and keeps it for as long as this composable
    // stays in composition, so events are not collected twice on recomposition.
    LaunchedEffect(true) {
        model.events.filterIsInstance<NavigationCommand>().collect(MenuEventCollector(navigator, activity))
    }

    val category = windowSize.category

    // Recomputed only when the category changes. The branches cover all four categories: portrait
    // gets one column, landscape gets two.
    val columns = remember(category) {
        when (category) {
            WindowCategory.MOBILE_PORTRAIT, WindowCategory.TABLET_PORTRAIT -> 1
            WindowCategory.MOBILE_LANDSCAPE, WindowCategory.TABLET_LANDSCAPE -> 2
        }
    }

    // System back goes through the same view-model event as the toolbar back button.
    BackHandler { model.onEvent(CapabilityEvents.Back) }

    ContentLayoutWithNavBar(
        title = stringResource(R.string.back_up_and_restore),
        activity = activity,
        extendedCategory = windowSize.extendedCategory,
        onBackClick = { model.onEvent(CapabilityEvents.Back) },
    ) {
        val dimens = ThemeDimens.getDimens()
        val isPortrait = windowSize.orientation == Orientation.Portrait

        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            modifier = (if (category != WindowCategory.MOBILE_PORTRAIT) Modifier.padding(horizontal = dimens.wideSpacing) else Modifier)
                .fillMaxSize(),
            horizontalArrangement = Arrangement.spacedBy(dimens.spacing),
            verticalArrangement = Arrangement.spacedBy(dimens.spacing),
            contentPadding = PaddingValues(
                vertical = if (isPortrait) dimens.spacing else dimens.largeSpacing
            )
        ) {
            // An empty item list leaves the grid blank. The loading flag is shown separately,
            // below.
            items(state.items) { item ->
                BackupTypeItem(
                    isSubtitle = windowSize.isLargeScreen(),
                    item = item,
                    onClick = { model.onEvent(CapabilityEvents.ItemClick(item)) }
                )
            }
        }
    }

    // The progress dialog and the alert dialog are checked independently, so both can show at
    // once.
    if (state.loading) {
        IndeterminateProgressDialog()
    }

    if (state.dialogConfiguration != null) {
        // The delegated state cannot be smart-cast, so the elvis operator supplies the non-null
        // value.
        CustomAlertDialog(state.dialogConfiguration ?: return, category)
    }
}
