package app.transfer.card

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.capability2.CapabilityData
import app.components.data.CapabilityTransferringComponent
import app.transfer.items.CategoryItem
import app.transfer5.TransferDataModel.TransferStatus
import app.ui.components3.ExtendedWindowCategory

/**
 * A category's card in the receiving large landscape tablet layout: the transferring card, opened once its category
 * has arrived (or was skipped). [isAdLoading] and [onItemClick] are asked nothing of yet by the layout.
 * [onReceived] takes the arrived card's Restore (WhatsApp) or Install (apps).
 */
@Composable
fun TransferCategoryCard(
    category: ExtendedWindowCategory,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource,
    item: CapabilityData,
    isAdLoading: Boolean = false,
    isTransferDone: Boolean,
    onItemClick: (CategoryItem) -> Unit = {},
    onReceived: () -> Unit = {},
) = CapabilityTransferringComponent(
    extendedWindowCategory = category,
    modifier = modifier,
    interactionSource = interactionSource,
    capabilityData = item,
    isSelected = false,
    enabled = item.status == TransferStatus.TRANSFERRED || item.status == TransferStatus.SKIPPED,
    onPrimary = onReceived,
    onSecondary = onReceived,
)
