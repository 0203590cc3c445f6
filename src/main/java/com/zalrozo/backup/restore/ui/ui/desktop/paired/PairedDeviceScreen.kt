/*
 * Composes the paired-device screen, reading its state from a Hilt-provided view model. The screen
 * has a nav bar with an overflow menu, a body whose layout depends on the window category, and a
 * progress dialog and bottom sheet that appear when the state asks for them. Events from the view
 * model that are DialogResult values go to PairedDeviceEventCollector, which turns them into
 * navigation. User actions go back to the view model as PairedDeviceEvent values through onEvent.
 * The file also holds the pieces those layouts share: a detected-device card, a PC name header,
 * and a last-backup summary made of two BackupHistoryItem entries.
 */
package com.zalrozo.backup.restore.ui.ui.desktop.paired

import app.nav.common.DialogResult
import kotlinx.coroutines.flow.filterIsInstance
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet
import app.ui.components3.ContentLayoutWithNavBar
import components.WindowCategory
import components.WindowSize
import app.dialog3.ProgressDialog
import drawables.IconResources
import app.ui.paired.PairedDeviceMobileLandscape
import app.ui.paired.PairedDeviceMobilePortrait
import androidx.compose.foundation.layout.Row
import app.ui.paired.PairedDeviceTabletLandscape
import app.navigation.scope.NavScope
import app.paireddevice.PairedDeviceUiState
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.compose.text.FontWeightType
import app.compose.text.ComposeText as StyledText
import app.compose.text.TextModel
import text.TextStyleType
import app.ui.theme2.ThemeDimens

@Composable
fun PairedDeviceScreen(
    navigator: NavScope,
    windowSize: WindowSize,
    viewModel: PairedDeviceViewModel = hiltViewModel()
) {
    // State is collected only while the lifecycle is at least STARTED, and each new state
    // recomposes everything below.
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    // The key is constant, so collection starts once when the screen enters composition and is
    // cancelled when it leaves; recomposition does not restart it. filterIsInstance drops every
    // event that is not a DialogResult.
    LaunchedEffect(true) {
        viewModel.events.filterIsInstance<DialogResult>().collect(PairedDeviceEventCollector(navigator))
    }
    ContentLayoutWithNavBar(title = stringResource(id = StringResourceIds.paired_device),
        extendedCategory = windowSize.extendedCategory,
        navBarTrailing = {
            Box {
                // The button only reports the click. Whether the menu is open comes back through
                // uiState.optionMenuExpanded, so the view model owns the open/closed flag.
                IconButton(
                    onClick = { viewModel.onEvent(PairedDeviceEvent.OptionMenuClicked.INSTANCE) },
                    modifier = Modifier.size(36.dp)
                ) {
                    Icon(imageVector = Icons.Default.MoreVert, contentDescription = null)
                }
                // The menu is anchored to the surrounding Box next to the button. Both a dismiss
                // and the menu item's own click send HideOptionMenu to close it.
                DropdownMenu(
                    expanded = uiState.optionMenuExpanded,
                    onDismissRequest = { viewModel.onEvent(PairedDeviceEvent.HideOptionMenu.INSTANCE) },
                    modifier = Modifier.padding(end = 16.dp),
                    properties = PopupProperties(),
                    containerColor = Color.White,
                    tonalElevation = 0.dp,
                    shadowElevation = 0.dp
                ) {
                    // A new MenuItemsContent is created on each recomposition of the menu content;
                    // it holds nothing but the view model reference.
                    MenuItemsContent(viewModel).MenuItems()
                }
            }
        }) {
        PairedDeviceContent(
            uiState,
            windowSize.category,
            viewModel::onEvent
        )
    }
    // The progress dialog and the bottom sheet are composed after the main layout, so they sit on
    // top of it. The dialog stays up for as long as uiState.loading is true.
    if (uiState.loading) {
        ProgressDialog()
    }
    // The sheet exists only while dialogConfiguration is non-null; setting it back to null in
    // state removes the sheet.
    uiState.dialogConfiguration?.let {
        CustomBottomSheet(windowSize.category, dialogConfiguration = it)
    }
}

@Composable
private fun ColumnScope.PairedDeviceContent(
    state: PairedDeviceUiState,
    windowCategory: WindowCategory,
    onEvent: (PairedDeviceEvent) -> Unit
) {
    // Both portrait categories share the mobile portrait layout. Mobile landscape is wrapped in a
    // Row, and tablet landscape has its own layout.
    when (windowCategory) {
        WindowCategory.MOBILE_PORTRAIT -> {
            PairedDeviceMobilePortrait(state, onEvent)
        }

        WindowCategory.MOBILE_LANDSCAPE -> Row {
            PairedDeviceMobileLandscape(
                uiState = state,
            onEvent = onEvent
        )
        }

        WindowCategory.TABLET_PORTRAIT -> {
            PairedDeviceMobilePortrait(state, onEvent)
        }

        WindowCategory.TABLET_LANDSCAPE -> PairedDeviceTabletLandscape(
            uiState = state,
            onEvent = onEvent
        )
    }
}

/**
 * The shadow and the card use the same 20dp shape, so the blue-tinted 16dp shadow follows the
 * rounded corners.
 */
@Composable
fun DetectedDeviceContent(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Card(
        onClick = onClick,
        modifier = modifier.shadow(
            elevation = 16.dp,
            shape = RoundedCornerShape(20.dp),
            ambientColor = colorResource(ColorValueResources.blue),
            spotColor = colorResource(ColorValueResources.blue)
        ),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = colorResource(ColorValueResources.white)),
        elevation = CardDefaults.cardElevation(defaultElevation = 16.dp)
    ) {
        Text(text = stringResource(id = StringResourceIds.detected_device))
    }
}

@Composable
fun PCInformation(modifier: Modifier = Modifier, name: String) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // The modifier order is size, then clip, then background, then 14dp padding, so the laptop
        // icon sits inset inside the coloured tile.
        Box(
            modifier = Modifier
                .size(ThemeDimens.dimensions.iconContainerSize)
                .clip(RoundedCornerShape(10.dp))
                .background(colorResource(ColorValueResources.list_box_border))
                .padding(14.dp),
            contentAlignment = Alignment.Center
        ) {
            Image(
                imageVector = ImageVector.vectorResource(IconResources.ic_paired_device_laptop),
                contentDescription = name
            )
        }
        Spacer(modifier = Modifier.height(ThemeDimens.dimensions.spacing))
        // Both the laptop image and the verified badge use the device name as their content
        // description.
        Row(verticalAlignment = Alignment.CenterVertically) {
            StyledText(TextModel(name, TextStyleType.SUBTITLE_1, FontWeightType.BOLD))
            Image(
                imageVector = ImageVector.vectorResource(IconResources.ic_verified),
                contentDescription = name
            )
        }
    }
}

/**
 * Shows a 30dp circular badge in the given colour with a 16dp icon from the vector resource id
 * iconout. Beside it are the title in grey and the subtitle in black, 10dp apart horizontally and
 * 4dp apart vertically.
 */
@Composable
private fun BackupHistoryItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    color: Color,
    iconout: Int
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(30.dp)
                .clip(CircleShape)
                .background(color),
            contentAlignment = Alignment.Center
        ) {
            Image(
                imageVector = ImageVector.vectorResource(iconout),
                contentDescription = title,
                modifier = Modifier.size(16.dp)
            )
        }
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            StyledText(TextModel(title, TextStyleType.BODY_2, color = ColorValueResources.grey))
            StyledText(TextModel(subtitle, TextStyleType.BODY_2, color = ColorValueResources.black))
        }
    }
}

@Composable
fun LastBackupHistory(
    modifier: Modifier = Modifier,
    lastBackupDate: String,
    lastBackupSize: String
) {
    // The modifiers apply in order: outer shadow, clip to 20dp, background, 1dp padding, a 1dp
    // white border drawn inside that inset, then the inner padding. A border takes no layout
    // space, so the content ends up 1 + 10 = 11dp from the sides and 1 + 14 = 15dp from the top
    // and bottom.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .shadow(
                elevation = 2.dp,
                shape = RoundedCornerShape(20.dp),
                ambientColor = colorResource(ColorValueResources.blue),
                spotColor = colorResource(ColorValueResources.blue)
            )
            .clip(RoundedCornerShape(20.dp))
            .background(colorResource(ColorValueResources.background))
            .padding(1.dp)
            .border(1.dp, colorResource(ColorValueResources.white), RoundedCornerShape(20.dp))
            .padding(horizontal = 10.dp, vertical = 14.dp)
    ) {
        // Each item has weight 1f and the Row has no spacing, so the two split the inner width
        // equally; for example, 300dp gives 150dp each.
        BackupHistoryItem(
            modifier = Modifier.weight(1f),
            title = stringResource(id = StringResourceIds.last_backup),
            subtitle = lastBackupDate,
            color = colorResource(ColorValueResources.list_box_border),
            iconout = IconResources.ic_last_backup_date
        )
        BackupHistoryItem(
            modifier = Modifier.weight(1f),
            title = stringResource(id = StringResourceIds.backup_size),
            subtitle = lastBackupSize,
            color = colorResource(ColorValueResources.pale_mint),
            iconout = IconResources.ic_last_backup_size
        )
    }
}
