package adviews

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface
import app.tutorial2.BackIcon
import app.ui.theme2.ThemeDimens
import resources.R

/**
 * The title row above the transfer's ad: back and "Categories transferred n/m" (or the
 * completion); a tap anywhere on it, back included, hides the ad.
 */
@Composable
fun TransferringAdHeader(
    modifier: Modifier = Modifier,
    transferCompleted: Boolean,
    transferredCount: Int,
    totalCount: Int,
    onHideAd: () -> Unit,
) {
    Row(
        modifier = modifier
            .pointerInput(Unit) { detectTapGestures(onTap = { onHideAd() }) }
            .padding(ThemeDimens.getDimens().space),
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().space),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        BackIcon(onClick = onHideAd)
        ComposeText(
            textModel = TextModel(
                text = if (transferCompleted) stringResource(R.string.transfer_completed)
                else stringResource(R.string.categories_transferred, "$transferredCount/$totalCount"),
                type = TextTypeface.H6,
                fontWeight = if (transferCompleted) FontWeightType.BOLD else FontWeightType.MEDIUM,
                singleLine = true,
            ),
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.Start,
        )
    }
}
