/*
 * Renders a rounded row with an uppercased label from lb_more, a spacer and a dropdown icon. Taps
 * pass through a throttler before reaching onClick.
 */
package app.ui.components2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.util.ActionThrottler
import app.resources7.DrawableResources
import app.compose.text.ComposeText as AppText
import app.ui.text.AppTextData
import app.ui.text.AppTextType
import app.ui.theme.AppTheme
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.StringResourceIds

@Composable
fun MoreTextButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // remember keeps one throttler across recompositions. A throttler created inline would reset
    // its state on every recomposition.
    val throttler = remember { ActionThrottler() }
    // Clip comes before clickable, so the ripple stays inside the rounded corners. Padding comes
    // after clickable, so the padded area is also tappable.
    Row(
        modifier = modifier
            .wrapContentWidth()
            .clip(RoundedCornerShape(dimensionResource(DimenIds.dp_8)))
            .clickable {
                throttler.runIfIntervalElapsed { onClick() }
            }
            .padding(AppTheme.dimens.padding),

        verticalAlignment = Alignment.CenterVertically
    ) {

        // Kotlin's uppercase() is locale-invariant, so the label's casing ignores the device
        // locale's special rules.
        AppText(
            AppTextData(
                text = stringResource(StringResourceIds.lb_more).uppercase(),
                typeface = AppTextType.BODY_1,
                color = ColorValueResources.color_dark_grey
            )
        )

        // IconSpacing gives the same text-to-icon gap that Material buttons use.
        Spacer(modifier = Modifier.size(ButtonDefaults.IconSpacing))

        // Fixed 20 by 12 dp size, tinted the same dark grey as the label.
        Icon(
            painter = painterResource(DrawableResources.ic_share_dropdown),
            contentDescription = "more",
            modifier = Modifier
                .size(width = 20.dp, height = 12.dp),
            tint = colorResource(ColorValueResources.color_dark_grey)
        )
    }
}
