/*
 * Builds the configuration for a red-styled dialog that asks the user to confirm cancelling a
 * subscription, with its title, description and both button labels read from the injected
 * StringResource.
 */
package app.subscription.active

import app.dialog.DialogStyle
import app.resources.StringResource
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import com.zalrozo.common.ui.dialog.model.DialogConfiguration

class CancelSubscriptionDialogProvider
constructor(private val stringResource: StringResource) : DialogConfigProvider {
    override fun getDialogConfiguration(): DialogConfiguration {
        // A new configuration is built on every call, but requestKey is a fixed literal, so every
        // dialog from this provider carries the same key.
        return DialogConfiguration(
            title = stringResource.get(StringResourceIds.subscription_cancel_confirmation_title),
            description = stringResource.get(StringResourceIds.subscription_cancel_confirmation_description),
            mainImage = DrawableIds.ic_warning_red,
            requestKey = "subscription_cancellation_key",
            primaryAction = stringResource.get(StringResourceIds.yes_cancel),
            secondaryAction = stringResource.get(StringResourceIds.common_cancel),
            style = DialogStyle.RED,
            dismissIcon = DrawableIds.ic_cross
        )
    }

    companion object
}
