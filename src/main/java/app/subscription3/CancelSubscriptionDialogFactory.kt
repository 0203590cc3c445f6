/*
 * Assembles a DialogConfiguration. Its title, description and two action labels are looked up
 * through StringResource on every call. Its warning image, close icon, blue style and request key
 * are fixed.
 */
package app.subscription3

import com.zalrozo.common.ui.dialog.model.DialogConfiguration
import dialog.DialogStyle
import resources.StringResource
import app.resources3.DrawableIds
import app.resources3.StringResourceIds

class CancelSubscriptionDialogFactory(
    private val stringResource: StringResource
) : DialogConfigurationProvider {

    companion object {
        /**
         * Every dialog built here carries this key, so any code that matches on the dialog's
         * request key must use the same string.
         */
        private const val REQUEST_KEY_SUBSCRIPTION_CANCELLATION_DIALOG = "subscription_cancellation_key"
    }

    /**
     * Strings are fetched on every call rather than cached, so each call returns a new
     * configuration.
     */
    override fun getDialogConfiguration(): DialogConfiguration {
        val title = stringResource.getString(StringResourceIds.subscription_cancel_confirmation_title)
        val description = stringResource.getString(StringResourceIds.subscription_cancel_confirmation_description)
        val mainImage = DrawableIds.ic_warning_red
        val primaryAction = stringResource.getString(StringResourceIds.yes_cancel)
        val secondaryAction = stringResource.getString(StringResourceIds.common_cancel)
        val style = DialogStyle.BLUE
        val dismissIcon = DrawableIds.ic_cross
        return DialogConfiguration(
            title = title,
            description = description,
            mainImage = mainImage,
            requestKey = REQUEST_KEY_SUBSCRIPTION_CANCELLATION_DIALOG,
            primaryAction = primaryAction,
            secondaryAction = secondaryAction,
            style = style,
            dismissIcon = dismissIcon
        )
    }
}
