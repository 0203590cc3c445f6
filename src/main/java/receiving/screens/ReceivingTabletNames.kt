package receiving.screens

import androidx.compose.foundation.ScrollState
import app.capability2.CapabilityData
import app.dialog6.ReceiverTransferringDataViewState
import app.showcase.ScrollTarget
import app.text.compose.ShowcaseViewData
import com.zalrozo.beam.clone.presentation.transferring.recieving.ReceiverTransferringDataScreenViewModel
import com.zalrozo.beam.clone.presentation.transferring.recieving.ReceivingEvent

// The names the receiving screen's landscape tablet layout reads the view model and its state by.

/** The categories as they arrive. */
internal val ReceiverTransferringDataScreenViewModel.transferItems: List<CapabilityData> get() = transferItemsView

internal fun ReceiverTransferringDataScreenViewModel.isTransferDone(): Boolean = isTransferFinished

/** The overall progress, in percent. */
internal fun ReceiverTransferringDataScreenViewModel.getProgress(): Float = progress

/** Received so far; the time elapsed; the whole transfer's time once done. */
internal fun ReceiverTransferringDataScreenViewModel.getSizeLabel(): String = sizeText
internal fun ReceiverTransferringDataScreenViewModel.getTimeLabel(): String = currentTimeText
internal fun ReceiverTransferringDataScreenViewModel.getRemainingTimeLabel(): String = remainingTimeText

internal fun ReceiverTransferringDataScreenViewModel.onEvent(event: ReceivingEvent) = handleCapabilityEvent(event)

/** The hints shown once the transfer is done: installing the apps comes first, then restoring WhatsApp. */
internal val ReceiverTransferringDataViewState.primaryShowcase: ShowcaseViewData? get() = appsInstallShowcaseViewData
internal val ReceiverTransferringDataViewState.secondaryShowcase: ShowcaseViewData? get() = whatsappShowcaseViewData

internal val ShowcaseViewData.text: String get() = description

/** The showcase scrolls the layout's own [state]. */
internal fun ScrollTarget.Companion.ParentScrollTarget(state: ScrollState): ScrollTarget = ScrollTarget.ByScrollState(state)
