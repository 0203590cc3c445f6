/*
 * Builds a two-button delete confirmation by filling a DialogConfiguration.ConfirmationDialog and
 * passing it, with the caller's window category, to CustomBottomSheet, imported here under the
 * alias showBottomSheet.
 */
package app.search

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dialog3.ButtonStyle
import app.dialog3.Orientation
import app.dialog3.SecondaryActionType
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet as showBottomSheet
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import window.WindowCategory

/**
 * deleteText defaults to the shared delete label from stringResource, and callers may pass their
 * own wording. onClose serves as both the dismiss request and the cancel button's action, so
 * dismissing and cancelling run the same callback.
 */
@Composable
fun showDeleteBottomSheet(
    title: String,
    description: String,
    deleteText: String = stringResource(StringResourceIds.btn_delete),
    onClose: () -> Unit,
    onDelete: () -> Unit,
    windowCategory: WindowCategory,
) {
    showBottomSheet(windowCategory = windowCategory, DialogConfiguration.ConfirmationDialog(
        title = title,
        description = description,
        mainImage = DrawableIds.ic_warning_red_small,
        actionOrientation = Orientation.HORIZONTAL,
        dismissRequest = onClose,
        primaryAction = Action(deleteText,ButtonStyle.FILLED,onDelete),
        secondaryAction = Action(stringResource(StringResourceIds.cancel),ButtonStyle.TRANSPARENT,onClose),
        secondaryActionType = SecondaryActionType.DEFAULT
    ))
}
