/*
 * Builds dialog configurations for a delete confirmation, moving items out of a locked folder,
 * restoring media and a warning, resolving every title and button label through the shared
 * stringResource at call time. Each of the three confirmation builders pairs a filled primary
 * action that runs onConfirm with a transparent cancel action that runs the same onDismiss
 * callback used as the dismiss request, laid out horizontally. The warning builder has one filled
 * action, also bound to onDismiss. Callers only receive the finished configuration; none of the
 * builders keep state beyond the string source.
 */
package app.components

import androidx.annotation.StringRes
import app.melnolia.DrawableResources
import app.dialog3.ButtonStyle
import app.dialog3.DialogStyle
import app.dialog3.Orientation
import app.dialog3.SecondaryActionType
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import strings.StringResource
import app.resources3.DrawableIds
import app.resources3.StringResourceIds

class DialogConfigurations(@JvmField val stringResource: StringResource) {

    /**
     * The title and button label arrive as resource ids, but description is already resolved text,
     * so callers localise it themselves. With only description and the callbacks given, the
     * defaults produce a confirm_deletion title and a btn_delete button. Unlike the other two
     * confirmation builders, this one leaves primaryActionType unset, so it takes whatever default
     * ConfirmationDialog declares.
     */
    fun createConfirmationDialog(
        @StringRes titleRes: Int = StringResourceIds.confirm_deletion,
        description: String,
        @StringRes confirmTextRes: Int = StringResourceIds.btn_delete,
        onConfirm: () -> Unit,
        onDismiss: () -> Unit
    ): DialogConfiguration {
        return DialogConfiguration.ConfirmationDialog(
            title = stringResource.get(titleRes),
            description = description,
            mainImage = DrawableIds.ic_warning_red_small,
            dismissRequest = onDismiss,
            primaryAction = Action(
                stringResource.get(confirmTextRes),
                ButtonStyle.FILLED,
                onConfirm
            ),
            secondaryAction = Action(
                stringResource.get(StringResourceIds.cancel),
                ButtonStyle.TRANSPARENT,
                onDismiss
            ),
            actionOrientation = Orientation.HORIZONTAL,
            secondaryActionType = SecondaryActionType.DEFAULT,
        )
    }

    /**
     * Title, message and button text are fixed here, so only the callbacks vary. The
     * primaryActionType is set to SIMPLE, and the image comes from DrawableResources rather than
     * DrawableIds.
     */
    fun createMoveOutOfLockedFolderDialog(
        onConfirm: () -> Unit,
        onDismiss: () -> Unit
    ): DialogConfiguration {
        val title = stringResource.get(StringResourceIds.move_out_of_locked_folder)
        val message =
            stringResource.get(StringResourceIds.these_photos_and_videos_will_no_longer_be_hidden_and_will_now_be_visible_in_your_gallery)
        return DialogConfiguration.ConfirmationDialog(
            title = title,
            description = message,
            mainImage = DrawableResources.ic_easy_selection,
            dismissRequest = onDismiss,
            primaryAction = Action(
                stringResource.get(StringResourceIds.btn_move),
                ButtonStyle.FILLED,
                onConfirm
            ),
            secondaryAction = Action(
                stringResource.get(StringResourceIds.cancel),
                ButtonStyle.TRANSPARENT,
                onDismiss
            ),
            actionOrientation = Orientation.HORIZONTAL,
            primaryActionType = DialogStyle.SIMPLE,
            secondaryActionType = SecondaryActionType.DEFAULT,
        )
    }

    /**
     * Follows the same layout as the locked-folder dialog, with restore texts and the
     * restore-circle image in place of the move texts and image.
     */
    fun createRestoreMediaDialog(
        onConfirm: () -> Unit,
        onDismiss: () -> Unit
    ): DialogConfiguration {
        val title = stringResource.get(StringResourceIds.restore_media)
        val message =
            stringResource.get(StringResourceIds.restore_media_description)
        return DialogConfiguration.ConfirmationDialog(
            title = title,
            description = message,
            mainImage = DrawableResources.ic_restore_circle,
            dismissRequest = onDismiss,
            primaryAction = Action(
                stringResource.get(StringResourceIds.restore),
                ButtonStyle.FILLED,
                onConfirm
            ),
            secondaryAction = Action(
                stringResource.get(StringResourceIds.cancel),
                ButtonStyle.TRANSPARENT,
                onDismiss
            ),
            actionOrientation = Orientation.HORIZONTAL,
            primaryActionType = DialogStyle.SIMPLE,
            secondaryActionType = SecondaryActionType.DEFAULT,
        )
    }

    /**
     * Dismissing the dialog and tapping its only button both call onDismiss, so the caller cannot
     * tell the two apart. With no arguments, the defaults give the lb_warning title, the
     * lb_analyzing_in_progress description and an lb_close button.
     */
    fun createWarningDialog(
        @StringRes titleRes: Int = StringResourceIds.lb_warning,
        @StringRes descriptionRes: Int = StringResourceIds.lb_analyzing_in_progress,
        @StringRes actionTextRes: Int = StringResourceIds.lb_close,
        onDismiss: () -> Unit
    ): DialogConfiguration {
        return DialogConfiguration.WarningDialog(
            title = stringResource.get(titleRes),
            description = stringResource.get(descriptionRes),
            mainImage = DrawableIds.ic_warning_red_small,
            dismissRequest = onDismiss,
            primaryAction = Action(
                stringResource.get(actionTextRes),
                ButtonStyle.FILLED,
                onDismiss
            ),
        )
    }
}
