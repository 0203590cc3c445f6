/*
 * Picks which view to draw for one capability inside an animated content switch: the transferred
 * view or the in-progress view. All data, styles and callbacks are fixed at construction, so
 * invoke only branches on the transferred flag the animation passes in.
 */
package app.transfer.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.ColumnScope
import app.compose.text.TextTypeface as TextStyle
import app.capability2.CapabilityData
import com.zalrozo.beam.clone.presentation.transferring.sending.SendingAction
import info.ComposeInfo

internal class CapabilityTransferringContent(
    private val capability: CapabilityData,
    private val textStyle: TextStyle,
    private val textStyleSecondary: TextStyle,
    private val columnScope: ColumnScope,
    private val composeInfo: ComposeInfo,
    private val modifier: Modifier,
    private val selected: Boolean,
    private val onAction: (SendingAction) -> Unit
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, transferred: Boolean) {
        // The finished view takes only the capability and text styles; the in-progress branch also
        // takes column scope, modifier, selection and onAction, so it can emit actions.
        if (transferred) {
            TransferredCapabilityItemContentSMLDirect(
                capability = capability,
                textStyle = textStyle,
                textStyleSecondary = textStyleSecondary,
            )
        } else {
            TransferringCapabilityItemContentSMLDirect(
                columnScope = columnScope,
                composeInfo = composeInfo,
                modifier = modifier,
                capability = capability,
                selected = selected,
                textStyle = textStyle,
                textStyleSecondary = textStyleSecondary,
                onAction = onAction
            )
        }
    }
}
