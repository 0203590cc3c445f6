/*
 * Builds a one-button notice for a contact search with no results: a
 * DialogConfiguration.SimpleDialog with a warning image, handed to the aliased CustomBottomSheet.
 */
package app.search

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dialog3.ButtonStyle
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet as showBottomSheet
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import window.WindowCategory

@Composable
fun showNoContactsFoundDialog(
    windowCategory: WindowCategory,
    title: String,
    description: String,
    onDismiss: () -> Unit
) {
    // onDismiss serves as both the dismiss request and the go-back button's action, so either
    // route reaches the caller in the same way.
    showBottomSheet(windowCategory = windowCategory, DialogConfiguration.SimpleDialog(
        title = title,
        description = description,
        mainImage = DrawableIds.ic_warning_red_small,
        dismissRequest = onDismiss,
        primaryAction = Action(stringResource(StringResourceIds.lb_go_back),ButtonStyle.FILLED,onDismiss)
    ))
}
