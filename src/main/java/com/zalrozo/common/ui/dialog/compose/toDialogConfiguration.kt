package com.zalrozo.common.ui.dialog.compose

import app.dialog3.ButtonStyle
import app.resources3.DrawableIds

/**
 * The dialog this configuration describes, ready to show. A tap on a button or on the close icon
 * reports that action's key and name to [onResult]; the primary button is filled, the secondary
 * one outlined.
 */
fun ComposeDialogConfiguration.toDialogConfiguration(
    onResult: (key: String, result: Any?) -> Unit,
): DialogConfiguration {
    fun ComposeAction.toAction(style: ButtonStyle) = Action(text, style) { onResult(key, actionName) }
    fun ComposeDialogCloseAction?.toDismissIcon() =
        this?.let { close -> DismissIcon(DrawableIds.ic_cross) { onResult(close.key, close.actionName) } }

    return when (this) {
        is ComposeDialogConfiguration.SimpleDialog -> DialogConfiguration.SimpleDialog(
            title = title,
            mainImage = mainImage,
            mainImageSize = mainImageSize,
            description = description,
            dismissIcon = composeDialogCloseAction.toDismissIcon(),
            dismissRequest = dismissRequest,
            autoDismiss = autoDismiss,
            primaryAction = primaryAction?.toAction(ButtonStyle.FILLED),
        )
        is ComposeDialogConfiguration.ErrorDialog -> DialogConfiguration.ErrorDialog(
            title = title,
            description = description,
            dismissIcon = composeDialogCloseAction.toDismissIcon(),
            mainImage = mainImage,
            mainImageSize = mainImageSize,
            dismissRequest = dismissRequest,
            autoDismiss = autoDismiss,
            primaryAction = primaryAction.toAction(ButtonStyle.FILLED),
        )
        is ComposeDialogConfiguration.WarningDialog -> DialogConfiguration.WarningDialog(
            title = title,
            description = description,
            dismissIcon = composeDialogCloseAction.toDismissIcon(),
            mainImage = mainImage,
            mainImageSize = mainImageSize,
            dismissRequest = dismissRequest,
            autoDismiss = autoDismiss,
            primaryAction = primaryAction.toAction(ButtonStyle.FILLED),
        )
        is ComposeDialogConfiguration.ConfirmationDialog -> DialogConfiguration.ConfirmationDialog(
            title = title,
            description = description,
            dismissIcon = composeDialogCloseAction.toDismissIcon(),
            mainImage = mainImage,
            mainImageSize = mainImageSize,
            dismissRequest = dismissRequest,
            autoDismiss = autoDismiss,
            actionOrientation = actionOrientation,
            primaryActionType = primaryActionType,
            secondaryActionType = secondaryActionType,
            primaryAction = primaryAction.toAction(ButtonStyle.FILLED),
            secondaryAction = secondaryAction.toAction(ButtonStyle.OUTLINED),
        )
        is ComposeDialogConfiguration.ComposeProgressDialog -> DialogConfiguration.ProgressDialog(
            description = description,
            title = title,
            mainImage = mainImage,
            mainImageSize = mainImageSize,
            dismissIcon = composeDialogCloseAction.toDismissIcon(),
            dismissRequest = dismissRequest,
            autoDismiss = autoDismiss,
        )
    }
}
