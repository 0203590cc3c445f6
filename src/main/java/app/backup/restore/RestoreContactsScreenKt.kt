package app.backup.restore

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.compose.text.FontWeightType
import app.compose.text.ComposeText as StyledText
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.dialog3.CustomAlertDialog
import app.dialog3.IndeterminateProgressDialog
import app.resources.DrawableRes
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.StringResourceIds
import app.window.WindowCategory

/**
 * Shows the zero-based list index as a one-based number (index 0 becomes "1."). The callbacks
 * receive the item's id, never its position.
 */
@Composable
fun BackupItem(index: Int, item: BackupFile, onRestore: (String) -> Unit, onDelete: (String) -> Unit) {
    // Order matters: the shadow comes before clip so it is drawn outside the rounded bounds. Clip
    // comes before background so the white fill gets rounded corners. Padding comes last so the
    // background covers it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                elevation = dimensionResource(id = DimenIds.dp_4),
                shape = RoundedCornerShape(size = dimensionResource(id = DimenIds.dp_20)),
                ambientColor = colorResource(id = ColorValueResources.blue),
                spotColor = colorResource(id = ColorValueResources.blue)
            )
            .clip(shape = RoundedCornerShape(size = dimensionResource(id = DimenIds.dp_20)))
            .background(color = colorResource(id = ColorValueResources.white))
            .padding(
                horizontal = dimensionResource(id = DimenIds.dp_16),
                vertical = dimensionResource(id = DimenIds.dp_20)
            ),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = DimenIds.dp_16)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Index
        StyledText(
            TextModel(
                text = "${index + 1}.",
                typeface = TextStyle.H5,
                style = FontWeightType.BOLD,
                color = ColorValueResources.yellow,
            )
        )

        // File name
        val words = remember(key1 = item) { item.label.split(" ") }
        // The label is split on single spaces: the first word is the title and the rest the
        // subtitle, so "Work contacts 12" shows "Work" over "contacts 12". split always returns at
        // least one element, so words[0] exists even for an empty label. A one-word label gives an
        // empty subtitle.
        Column(modifier = Modifier.weight(weight = 1f)) {
            StyledText(TextModel(text = words[0], typeface = TextStyle.H6))
            StyledText(
                TextModel(
                    text = words
                        .drop(1)
                        .joinToString(" "),
                    typeface = TextStyle.SUBTITLE_1,
                    color = ColorValueResources.grey
                )
            )
        }

        // Restore button
        IconWithBottomText(
            text = stringResource(id = StringResourceIds.restore),
            icon = DrawableRes.ic_restore_backup_alt,
            tint = ColorValueResources.blue,
            onClick = { onRestore(item.id) }
        )

        // Delete button
        IconWithBottomText(
            text = stringResource(id = StringResourceIds.common_btn_delete),
            icon = DrawableRes.ic_delete_backup,
            tint = ColorValueResources.grey,
            onClick = { onDelete(item.id) }
        )
    }
}

/**
 * The clip is applied first so the click ripple follows the rounded shape.
 */
@Composable
fun IconWithBottomText(text: String, icon: Int, tint: Int, onClick: () -> Unit) =
    Column(
        modifier = Modifier
            .clip(shape = RoundedCornerShape(size = dimensionResource(id = DimenIds.dp_16)))
            .padding(all = dimensionResource(id = DimenIds.dp_8))
            .clickable() { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The label doubles as the icon's content description for accessibility services.
        Icon(
            painter = painterResource(id = icon),
            contentDescription = text,
            tint = colorResource(id = tint)
        )

        StyledText(
            TextModel(
                text = text,
                typeface = TextStyle.SUBTITLE_2,
                color = tint
            )
        )
    }

@Composable
fun RestoreContactsScreen(uiState: RestoreBackupUiState, uiEvents: RestoreFileListener, windowCategory: WindowCategory) {
    Column(modifier = Modifier.fillMaxSize()) {
        LazyColumn(
            contentPadding = PaddingValues(
                horizontal = dimensionResource(id = DimenIds.dp_16),
                vertical = dimensionResource(id = DimenIds.dp_16)
            ),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(id = DimenIds.dp_8))
        ) {
            // Each row receives its position in uiState.backups.
            itemsIndexed(uiState.backups) { index, item ->
                BackupItem(
                    index = index,
                    item = item,
                    onRestore = uiEvents::onFileSelected,
                    onDelete = uiEvents::onFileRemoved,
                )
            }
        }
    }

    // Drawn after the list so the progress dialog sits over it. It shows only while loading is
    // true.
    if (uiState.loading) {
        IndeterminateProgressDialog()
    }

    // A null configuration shows no dialog. This dialog can appear together with the progress
    // dialog.
    uiState.dialogConfiguration?.let {
        CustomAlertDialog(dialogConfiguration = it, windowCategory = windowCategory)
    }
}
