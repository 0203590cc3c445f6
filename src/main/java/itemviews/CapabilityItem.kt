package itemviews

import actions.ItemAction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.capability2.CapabilityData
import app.components.data.CapabilityTransferringComponent
import app.transfer5.TransferDataModel.TransferStatus
import app.ui.components3.ExtendedWindowCategory

// The receiving tablet layout's category card: the phone's transferring card, opened once its category has arrived.

private val CapabilityData.arrived: Boolean
    get() = status == TransferStatus.TRANSFERRED || status == TransferStatus.SKIPPED

/** The card in the ad layout's top bar. */
@Composable
fun CapabilityItem(
    extendedWindowCategory: ExtendedWindowCategory,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource,
    capability: CapabilityData,
    isExpanded: Boolean,
    isTransferCompleted: Boolean,
    onItemAction: (ItemAction) -> Unit,
) = CapabilityTransferringComponent(
    extendedWindowCategory = extendedWindowCategory,
    modifier = modifier,
    interactionSource = interactionSource,
    capabilityData = capability,
    isSelected = isExpanded,
    enabled = capability.arrived,
)

/**
 * A card of the grid: [primaryShowcaseModifier] marks the apps' Install button and [secondaryShowcaseModifier]
 * WhatsApp's Restore button for the intro; [onClick] answers Restore and [onCheckClick] Install.
 */
@Composable
fun CapabilityItem(
    extendedWindowCategory: ExtendedWindowCategory,
    interactionSource: MutableInteractionSource,
    primaryShowcaseModifier: Modifier,
    secondaryShowcaseModifier: Modifier,
    capability: CapabilityData,
    isExpanded: Boolean,
    isTransferCompleted: Boolean,
    onClick: () -> Unit,
    onCheckClick: () -> Unit,
) = CapabilityTransferringComponent(
    extendedWindowCategory = extendedWindowCategory,
    interactionSource = interactionSource,
    optimizedCardButtonModifier = primaryShowcaseModifier,
    transferredCardTitleModifier = secondaryShowcaseModifier,
    capabilityData = capability,
    isSelected = isExpanded,
    enabled = capability.arrived,
    onPrimary = onClick,
    onSecondary = onCheckClick,
)
