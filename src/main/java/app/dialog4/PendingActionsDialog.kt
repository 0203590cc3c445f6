/*
 * Builds a simple dialog telling the user that actions are still pending, with an image, a
 * description and one filled OK button. Each call to buildConfiguration reads its title,
 * description and button text from the injected string provider.
 */
package app.dialog4

import app.dialog3.ButtonStyle
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import icons.R.drawable as DrawableKeys
import app.resources3.StringResourceIds
import strings.StringResource

class PendingActionsDialog(
    private val stringResourceProvider: StringResource
) {
    fun buildConfiguration(
        onPositiveClick: () -> Unit,
        onDismiss: () -> Unit
    ): DialogConfiguration {
        val title = stringResourceProvider.getString(
            id = StringResourceIds.actions_pending
        )
        val mainImage = DrawableKeys.ic_action_pending
        val description = stringResourceProvider.getString(
            id = StringResourceIds.still_pending_actions_to
        )

        val action = Action(
            text = stringResourceProvider.getString(StringResourceIds.ok),
            style = ButtonStyle.FILLED,
            onClick = onPositiveClick
        )

        // onPositiveClick is wired only to the primary action and onDismiss only to
        // dismissRequest; no second action is set.
        return DialogConfiguration.SimpleDialog(
            title = title,
            mainImage = mainImage,
            description = description,
            dismissRequest = onDismiss,
            autoDismiss = true,
            primaryAction = action
        )
    }

}
