package app.subscription.active2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.compose.text.Text
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds

/**
 * Kept as a RowScope lambda so it can go straight into a button's content slot; stringResource
 * only works during composition.
 */
internal object ActiveSubscriptionComposables {

    // Label shown inside the cancel-subscription text button.
    val cancelButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            TextModel(
                text = stringResource(StringResourceIds.cancel_subscription),
                typeface = TextStyle.BODY_2,
                color = ColorValueResources.grey
            )
        )
    }
}
