/*
 * Builds a ready DialogConfiguration for each dialog the app shows. Every method looks up its
 * title, description and button labels through the injected StringResource at the moment it is
 * called. It then picks a drawable id and wires the caller's lambdas to the buttons and to the
 * dismiss request. The factory holds no state apart from stringResource and caches nothing, so
 * methods can be called in any order. Variants differ in the DialogConfiguration subtype they
 * choose, how many actions they carry, and whether they set autoDismiss explicitly.
 */
package dialogs

import app.dialog3.ButtonStyle
import app.dialog3.DialogStyle
import app.dialog3.Orientation
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import app.strings.StringResource
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.common.ui.dialog.compose.MainImageSize

/**
 * All visible text goes through stringResource.get, so passing a different StringResource changes
 * every label and message without touching the layouts chosen here.
 */
class DialogFactory(
    private val stringResource: StringResource
) {

    /**
     * Both the OK button and the dismiss request run the same onDismiss, so the caller cannot tell
     * a tap on OK from any other dismissal. autoDismiss is not passed, so the library's default
     * applies.
     */
    fun rejectedDialog(
        onDismiss: () -> Unit
    ) = DialogConfiguration.WarningDialog(
        title = stringResource.get(StringResourceIds.error_exclamation),
        description = stringResource.get(StringResourceIds.connection_request_rejected_from_receiver),
        mainImage = DrawableIds.ic_warning_red_small,
        dismissRequest = onDismiss,
        primaryAction = Action(
            text = stringResource.get(StringResourceIds.ok),
            style = ButtonStyle.FILLED,
            onClick = onDismiss
        )
    )

    /**
     * Has the same red-icon, single-OK shape as rejectedDialog and differs only in the two text
     * ids. Tapping OK and dismissing both end in onDismiss.
     */
    fun connectionFailedDialog(
        onDismiss: () -> Unit
    ) = DialogConfiguration.WarningDialog(
        title = stringResource.get(StringResourceIds.connection_failed),
        description = stringResource.get(StringResourceIds.activation_code_expire_message),
        mainImage = DrawableIds.ic_warning_red_small,
        dismissRequest = onDismiss,
        primaryAction = Action(
            text = stringResource.get(StringResourceIds.ok),
            style = ButtonStyle.FILLED,
            onClick = onDismiss
        )
    )

    /**
     * Uses the yellow warning icon instead of the red one used by the connection-failure dialogs
     * above. Otherwise it is laid out the same way, with one filled OK button and onDismiss on
     * both paths.
     */
    fun internetUnavailableDialog(
        onDismiss: () -> Unit
    ) = DialogConfiguration.WarningDialog(
        title = stringResource.get(StringResourceIds.warning),
        description = stringResource.get(StringResourceIds.internet_not_available),
        mainImage = DrawableIds.ic_warning_yellow_small,
        dismissRequest = onDismiss,
        primaryAction = Action(
            text = stringResource.get(StringResourceIds.ok),
            style = ButtonStyle.FILLED,
            onClick = onDismiss
        )
    )

    /**
     * The description is passed in already resolved, not as a resource id, so the caller decides
     * the wording. The dismiss request is wired to onUpgrade, the same as the filled Upgrade
     * button. Only the transparent Continue button runs onContinue, so closing the dialog any
     * other way takes the upgrade path.
     */
    fun upgradeRequiredDialog(
        description: String,
        onUpgrade: () -> Unit,
        onContinue: () -> Unit
    ) = DialogConfiguration.ConfirmationDialog(
        title = stringResource.get(StringResourceIds.action_required),
        description = description,
        mainImage = DrawableIds.ic_warning_yellow_small,
        dismissRequest = onUpgrade,
        actionOrientation = Orientation.HORIZONTAL,
        primaryActionType = DialogStyle.SIMPLE,
        primaryAction = Action(
            text = stringResource.get(StringResourceIds.upgrade),
            style = ButtonStyle.FILLED,
            onClick = onUpgrade
        ),
        secondaryAction = Action(
            text = stringResource.get(StringResourceIds.common_continue),
            style = ButtonStyle.TRANSPARENT,
            onClick = onContinue
        )
    )

    /**
     * titleRes and descriptionRes are resource ids resolved here, and callers may override either
     * one. autoDismiss is set to false, and the only button, Continue, runs the same onDismiss as
     * the dismiss request. The image and its MainImageSize(170, 72) match pairingCancelDialog and
     * deviceFoundDialog.
     */
    fun pairingDialog(
        titleRes: Int = StringResourceIds.request_accepted,
        descriptionRes: Int = StringResourceIds.request_accepted_description,
        onDismiss: () -> Unit,
    ): DialogConfiguration = DialogConfiguration.WarningDialog(
        title = stringResource.get(titleRes),
        description = stringResource.get(descriptionRes),
        mainImage = DrawableIds.ic_pairing_request,
        mainImageSize = MainImageSize(170, 72),
        dismissRequest = onDismiss,
        autoDismiss = false,
        primaryAction = Action(
            text = stringResource.get(StringResourceIds.common_continue),
            style = ButtonStyle.FILLED,
            onClick = onDismiss
        )
    )

    /**
     * Unlike pairingDialog, the button and the dismiss request are split. Cancel runs onAction,
     * while dismissing the dialog runs onDismiss, so the caller can react to each one differently.
     * autoDismiss is false, and the default texts can be replaced through titleRes and
     * descriptionRes.
     */
    fun pairingCancelDialog(
        titleRes: Int = StringResourceIds.connecting,
        descriptionRes: Int = StringResourceIds.connection_request_description_sender,
        onDismiss: () -> Unit,
        onAction: () -> Unit,
    ): DialogConfiguration = DialogConfiguration.WarningDialog(
        title = stringResource.get(titleRes),
        description = stringResource.get(descriptionRes),
        mainImage = DrawableIds.ic_pairing_request,
        mainImageSize = MainImageSize(170, 72),
        dismissRequest = onDismiss,
        autoDismiss = false,
        primaryAction = Action(
            text = stringResource.get(StringResourceIds.cancel),
            style = ButtonStyle.FILLED,
            onClick = onAction
        )
    )

    /**
     * One of two ssidUncertainDialog overloads, chosen by argument count. A call with two lambdas
     * lands here and gets a Continue button running onConfirm plus a Cancel button; Cancel and
     * dismissal both run onDismiss. The one-lambda overload further down shows only an OK button.
     */
    fun ssidUncertainDialog(
        onConfirm: () -> Unit,
        onDismiss: () -> Unit
    ): DialogConfiguration = DialogConfiguration.ConfirmationDialog(
        title = stringResource.get(StringResourceIds.action_required),
        description = stringResource.get(StringResourceIds.ssid_uncertain_popup_message),
        mainImage = DrawableIds.ic_warning_yellow_small,
        dismissRequest = onDismiss,
        actionOrientation = Orientation.HORIZONTAL,
        primaryActionType = DialogStyle.SIMPLE,
        primaryAction = Action(
            text = stringResource.get(StringResourceIds.lb_continue),
            style = ButtonStyle.FILLED,
            onClick = onConfirm
        ),
        secondaryAction = Action(
            text = stringResource.get(StringResourceIds.cancel),
            style = ButtonStyle.TRANSPARENT,
            onClick = onDismiss
        )
    )

    /**
     * This is the only SimpleDialog here and the only dialog with the blue icon. It sets
     * autoDismiss to true explicitly. It has just a Settings button running onSettings, so
     * onDismiss is reached only through the dismiss request. The description is supplied by the
     * caller.
     */
    fun settingsDialog(
        description: String,
        onDismiss: () -> Unit,
        onSettings: () -> Unit,
    ): DialogConfiguration = DialogConfiguration.SimpleDialog(
        title = stringResource.get(StringResourceIds.action_required),
        mainImage = DrawableIds.ic_warning_blue_small,
        description = description,
        dismissRequest = onDismiss,
        autoDismiss = true,
        primaryAction = Action(
            text = stringResource.get(StringResourceIds.settings),
            style = ButtonStyle.FILLED,
            onClick = onSettings
        )
    )

    /**
     * An ErrorDialog that differs from shareLaunchErrorDialog only in its description id. OK and
     * dismissal both run onDismiss, and autoDismiss is left at its default.
     */
    fun cloneLaunchErrorDialog(
        onDismiss: () -> Unit
    ): DialogConfiguration = DialogConfiguration.ErrorDialog(
        title = stringResource.get(StringResourceIds.error_exclamation),
        description = stringResource.get(StringResourceIds.launch_clone_to_establish_connection),
        mainImage = DrawableIds.ic_warning_red_small,
        dismissRequest = onDismiss,
        primaryAction = Action(
            text = stringResource.get(StringResourceIds.ok),
            style = ButtonStyle.FILLED,
            onClick = onDismiss
        )
    )

    /**
     * The twin of cloneLaunchErrorDialog, differing only in its description id. It has the same
     * red icon, and onDismiss is reached by both OK and dismissal.
     */
    fun shareLaunchErrorDialog(
        onDismiss: () -> Unit
    ): DialogConfiguration = DialogConfiguration.ErrorDialog(
        title = stringResource.get(StringResourceIds.error_exclamation),
        description = stringResource.get(StringResourceIds.launch_share_to_establish_connection),
        mainImage = DrawableIds.ic_warning_red_small,
        dismissRequest = onDismiss,
        primaryAction = Action(
            text = stringResource.get(StringResourceIds.ok),
            style = ButtonStyle.FILLED,
            onClick = onDismiss
        )
    )

    /**
     * One of two genericErrorDialog overloads. A call with a single lambda, including a
     * trailing-lambda call or onDismiss = x, resolves here because the other overload has no
     * default for onRetry. This one offers only OK with autoDismiss false, while the two-lambda
     * version adds a Retry button.
     */
    fun genericErrorDialog(
        onDismiss: () -> Unit
    ): DialogConfiguration = DialogConfiguration.ErrorDialog(
        title = stringResource.get(StringResourceIds.error),
        description = stringResource.get(StringResourceIds.an_error_occurred_try_again),
        mainImage = DrawableIds.ic_warning_red_small,
        dismissRequest = onDismiss,
        autoDismiss = false,
        primaryAction = Action(
            text = stringResource.get(StringResourceIds.ok),
            style = ButtonStyle.FILLED,
            onClick = onDismiss
        )
    )

    /**
     * Although the title is the action-required text, this is an ErrorDialog with the red icon and
     * autoDismiss false. OK and dismissal both run onDismiss.
     */
    fun wifiNotConnectedDialog(
        onDismiss: () -> Unit,
    ): DialogConfiguration = DialogConfiguration.ErrorDialog(
        title = stringResource.get(StringResourceIds.action_required),
        description = stringResource.get(StringResourceIds.wifi_not_connected),
        mainImage = DrawableIds.ic_warning_red_small,
        dismissRequest = onDismiss,
        autoDismiss = false,
        primaryAction = Action(
            text = stringResource.get(StringResourceIds.ok),
            style = ButtonStyle.FILLED,
            onClick = onDismiss
        )
    )

    /** A sender asks to connect: Accept runs onAccept, Reject onReject. */
    fun deviceFoundDialog(
        deviceName: String,
        onAccept: () -> Unit,
        onReject: () -> Unit,
    ): DialogConfiguration = DialogConfiguration.ConfirmationDialog(
        title = stringResource.get(StringResourceIds.connection_request),
        description = "${stringResource.get(StringResourceIds.accept_connection_from)}\n$deviceName?",
        mainImage = DrawableIds.ic_pairing_request,
        mainImageSize = MainImageSize(170, 72),
        primaryActionType = DialogStyle.CONNECTION,
        actionOrientation = Orientation.HORIZONTAL,
        primaryAction = Action(text = stringResource.get(StringResourceIds.accept), style = ButtonStyle.FILLED, onClick = onAccept),
        secondaryAction = Action(text = stringResource.get(StringResourceIds.reject), style = ButtonStyle.TRANSPARENT, onClick = onReject)
    )

    /** The network changed (or no activation code could be had) while waiting for the sender. */
    fun networkChangedDialog(
        onDismiss: () -> Unit,
    ): DialogConfiguration = DialogConfiguration.ErrorDialog(
        title = stringResource.get(StringResourceIds.error_exclamation),
        description = stringResource.get(StringResourceIds.connection_interrupted_due_to_network_change),
        mainImage = DrawableIds.ic_warning_red_small,
        dismissRequest = onDismiss,
        autoDismiss = false,
        primaryAction = Action(text = stringResource.get(StringResourceIds.ok), style = ButtonStyle.FILLED, onClick = onDismiss)
    )

    /** This phone has no address on the Wi-Fi network for the sender to reach. */
    fun ipNotFoundDialog(
        onDismiss: () -> Unit,
    ): DialogConfiguration = DialogConfiguration.ErrorDialog(
        title = stringResource.get(StringResourceIds.warning),
        description = stringResource.get(StringResourceIds.not_connected_or_connected_with_different_network),
        mainImage = DrawableIds.ic_warning_yellow_small,
        dismissRequest = onDismiss,
        autoDismiss = false,
        primaryAction = Action(text = stringResource.get(StringResourceIds.ok), style = ButtonStyle.FILLED, onClick = onDismiss)
    )

    /** The share sender's error with a retry: retrying tries the last code's device again. */
    fun genericErrorDialog(
        onRetry: () -> Unit,
        onDismiss: () -> Unit,
    ): DialogConfiguration = DialogConfiguration.ConfirmationDialog(
        title = stringResource.get(StringResourceIds.error),
        description = stringResource.get(StringResourceIds.an_error_occurred_try_again),
        mainImage = DrawableIds.ic_warning_red_small,
        dismissRequest = onDismiss,
        actionOrientation = Orientation.HORIZONTAL,
        primaryActionType = DialogStyle.SIMPLE,
        primaryAction = Action(text = stringResource.get(StringResourceIds.retry), style = ButtonStyle.FILLED, onClick = onRetry),
        secondaryAction = Action(text = stringResource.get(StringResourceIds.cancel), style = ButtonStyle.TRANSPARENT, onClick = onDismiss)
    )

    /** The share sender's note that the network of the code can't be told: it only closes. */
    fun ssidUncertainDialog(
        onDismiss: () -> Unit,
    ): DialogConfiguration = DialogConfiguration.WarningDialog(
        title = stringResource.get(StringResourceIds.action_required),
        description = stringResource.get(StringResourceIds.ssid_uncertain_popup_message),
        mainImage = DrawableIds.ic_warning_yellow_small,
        dismissRequest = onDismiss,
        primaryAction = Action(text = stringResource.get(StringResourceIds.ok), style = ButtonStyle.FILLED, onClick = onDismiss)
    )

    /** The activation code could not be checked (the request failed). */
    fun verificationFailedDialog(
        onDismiss: () -> Unit,
    ): DialogConfiguration = DialogConfiguration.ErrorDialog(
        title = stringResource.get(StringResourceIds.error_exclamation),
        description = stringResource.get(StringResourceIds.connection_error_check_connection),
        mainImage = DrawableIds.ic_warning_red_small,
        dismissRequest = onDismiss,
        primaryAction = Action(text = stringResource.get(StringResourceIds.ok), style = ButtonStyle.FILLED, onClick = onDismiss)
    )

    /** The backend turned the activation code down. */
    fun failureDialog(
        onDismiss: () -> Unit,
    ): DialogConfiguration = DialogConfiguration.ErrorDialog(
        title = stringResource.get(StringResourceIds.error_exclamation),
        description = stringResource.get(StringResourceIds.code_invalid_or_already_used),
        mainImage = DrawableIds.ic_warning_red_small,
        dismissRequest = onDismiss,
        primaryAction = Action(text = stringResource.get(StringResourceIds.ok), style = ButtonStyle.FILLED, onClick = onDismiss)
    )
}
