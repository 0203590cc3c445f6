package app.components.data

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.capability.Capability
import app.capability2.CapabilityData
import app.ui.components3.ExtendedWindowCategory
import transfer.sending.screens.CapabilityTransferringComponentLTP

/** The card of the category under way in the sending tablet layouts' ad top bar: the tablet card. */
@Composable
fun CapabilityTransferringComponent(
    extendedWindowCategory: ExtendedWindowCategory,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource,
    capabilityData: CapabilityData,
    showNativeAd: Boolean,
    loading: Boolean,
    onSkip: (Capability) -> Unit,
) = CapabilityTransferringComponentLTP(
    extendedWindowCategory = extendedWindowCategory,
    modifier = modifier,
    interactionSource = interactionSource,
    capabilityData = capabilityData,
    showNativeAd = showNativeAd,
    loading = loading,
    onSkip = onSkip,
)
