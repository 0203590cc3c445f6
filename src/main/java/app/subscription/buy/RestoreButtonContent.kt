/*
 * Draws the restore button's label: the restore-purchases string in BODY_2 style and grey, as a
 * RowScope extension so it fits TextButton's content slot.
 */
package app.subscription.buy

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import resources.R
import app.compose.text.TextModel
import uitext.TextStyleType
import app.compose.text.composeText

@Composable
internal fun RowScope.RestoreButtonContent() {
    composeText(
        TextModel(
            stringResource(R.string.restore_purchases),
            TextStyleType.BODY_2,
            color = R.color.grey
        )
    )
}
